package com.ly.plugins.example;

import android.Manifest;

import com.ly.example.PrintAgent;

import java.util.Collections;
import java.util.List;

/**
 * An agent that needs READ_PHONE_STATE, so it starts only once that is granted.
 */
public class PhoneAgent extends PrintAgent {

    @Override
    public String getAgentName() {
        return "Phone";
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        // Keeps the agent at status 0 until a permission answer finds this permission granted.
        return Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
    }
}
