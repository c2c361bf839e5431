package com.ly.plugins.rules;

import android.Manifest;

import com.ly.example.PrintAgent;

import java.util.Collections;
import java.util.List;

/**
 * Test-only plug-in: a singleton that supports multiple processes and asks for an optional
 * permission. The classes beside it must not be taken for agents by their names.
 */
public class SingletonAgent extends PrintAgent {
    /**
     * Discovery takes this instance through getInstance, so the tests can compare by identity.
     */
    private static final SingletonAgent sInstance = new SingletonAgent();

    public static SingletonAgent getInstance() {
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "Singleton";
    }

    @Override
    public boolean isSupportMultipleProcess() {
        return true;
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Nested, so discovery skips it despite the Agent suffix.
     */
    public static class InnerAgent {
    }
}

/**
 * Has no "Agent" in its name, so it is not taken for an agent.
 */
class Helper {
}

/**
 * The underscore keeps it out of discovery.
 */
class Plain_Agent {
}
