package com.ly.plugins.example;

import com.ly.example.PrintAgent;

/**
 * An agent that needs no permission, so it starts at firstInit.
 */
public class StatsAgent extends PrintAgent {

    @Override
    public String getAgentName() {
        // The tests also look this name up in other cases, such as "stats".
        return "Stats";
    }
}
