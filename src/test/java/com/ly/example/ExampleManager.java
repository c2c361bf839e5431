/*
 * Points BaseManager at the example plug-in package and accepts any BaseAgent found there.
 */
package com.ly.example;

import com.ly.child.BaseAgent;
import com.ly.core.base.BaseManager;

/**
 * Finds the example's agents under com.ly.plugins.example.
 */
public class ExampleManager extends BaseManager {

    @Override
    protected String getPluginsPackagePath() {
        return "example";
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAgent.class;
    }
}
