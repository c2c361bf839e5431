package com.ly.plugins.rules.stray;

import android.app.Activity;
import android.os.Bundle;

import com.ly.child.BaseAgent;

/**
 * Test-only plug-in in a sub-package that is a BaseAgent but not of the rules manager's base class.
 */
public class StrayAgent extends BaseAgent {

    /**
     * Left empty because discovery drops it before any start, as it isn't a PrintAgent.
     */
    @Override
    protected void onInit(Activity act, Bundle params) {
    }

    @Override
    public String getAgentName() {
        return "Stray";
    }
}
