package com.ly.plugins.rules;

import com.ly.example.PrintAgent;

/**
 * Test-only plug-in with neither getInstance() nor a no-arg constructor.
 */
public class ArgAgent extends PrintAgent {

    /**
     * Discovery can't create it, so its name is found but it never becomes an agent.
     */
    public ArgAgent(String name) {
    }

    @Override
    public String getAgentName() {
        return "Arg";
    }
}
