/*
 * Finds agent classes by scanning a plugin package in the SDK class loader, creates one agent per
 * class, and forwards application and activity lifecycle events to them. init(Context) must run
 * first, since it sets the package path and base class. applicationAttachBaseContext then builds
 * the name list and agent list. firstInit loads agents whose permissions are already granted and
 * gathers the missing ones into a static set. requestPermission asks for that set, and
 * onRequestPermissionsResult calls checkPermission to load the agents still waiting. Activity and
 * foreground/background events reach only agents whose getInitStatus() is 2.
 */
package com.ly.core.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseAgent;
import com.ly.core.SdkManager;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.ClassTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseManager {
    /**
     * Starts false and becomes true once any loaded agent reports multi-process support, because
     * initAgentList ORs each agent's flag into it.
     */
    protected boolean mIsSupportMultipleProcess = false;

    protected List<String> mAgentClassNameList = new ArrayList<>();
    protected List<BaseAgent> mAgentList = new ArrayList<>();

    /**
     * Makes initAgentList run at most once. It is set before the empty-list check, so a later call
     * does nothing even after names are added.
     */
    protected boolean mInitAgentList = false;

    /**
     * Makes firstInit run at most once per manager instance.
     */
    protected boolean mIsInitedAgent = false;

    protected String mPluginsPackagePath;

    protected Class mPluginBaseClass;

    /**
     * Set when a result with REQUEST_PERMISSIONS_CODE arrives. From then on checkPermission loads
     * agents even if their optional permissions are still denied.
     */
    protected boolean mIsRequestPermissions = false;
    /**
     * Static, so it is shared by every manager. It is 0 until requestPermission has run, and the
     * time-based loading in checkPermission stays off while it is 0.
     */
    private static long sCheckPermissionTime = 0;
    /**
     * Static, insertion-ordered union of the denied permissions that firstInit gathers across
     * agents; a LinkedHashSet drops duplicates.
     */
    private static Set<String> sPermissionList;

    /**
     * Does nothing when no permissions were gathered. If READ_PHONE_STATE is present, the set is
     * rebuilt with it first and the rest in their old order. addAll skips the repeat, so {A,
     * READ_PHONE_STATE, B} becomes {READ_PHONE_STATE, A, B}.
     */
    public static void requestPermission(Activity act) {
        sCheckPermissionTime = System.currentTimeMillis();
        if (sPermissionList != null && sPermissionList.size() > 0) {
            if (sPermissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                Set<String> newPermissionList = new LinkedHashSet<>();
                newPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                newPermissionList.addAll(sPermissionList);
                sPermissionList = newPermissionList;
            }
            String[] permissions = new String[sPermissionList.size()];
            sPermissionList.toArray(permissions);
            ActivityCompat.requestPermissions(act, permissions, ActivityRequestCode.REQUEST_PERMISSIONS_CODE);
        }
    }


    /**
     * Loads each agent with status 0 whose necessary permissions are held, if its optional ones
     * are held too, a permission result has arrived, or the request has waited long enough. The
     * wait is 5 seconds per gathered permission, so 3 permissions allow loading after more than
     * 15000 ms.
     */
    public void checkPermission(Activity act) {
        for (BaseAgent agent : mAgentList) {
            if (agent.getInitStatus() == 0) {
                if (agent.checkNecessaryPermission() && (agent.checkOptionalPermission() || mIsRequestPermissions
                        || (sCheckPermissionTime != 0 && (System.currentTimeMillis() - sCheckPermissionTime > sPermissionList.size() * 5 * 1000)))) {
                    agent.loadInit(act, null);
                }
            }
        }
    }

    public void init() {

    }

    public void init(Context context) {
        // For example, a subclass returning "foo" makes the scan look under "com.ly.plugins.foo".
        this.mPluginsPackagePath = "com.ly.plugins." + getPluginsPackagePath();
        this.mPluginBaseClass = getPluginBaseClass();
    }

    public boolean isSupportMultipleProcess() {
        return this.mIsSupportMultipleProcess;
    }

    protected abstract String getPluginsPackagePath();

    protected abstract Class getPluginBaseClass();

    /**
     * Clearing first stops repeated calls from duplicating names, but it also drops names added
     * earlier through addAgentClassName. Only names with no "$" or "_" that contain "Agent" are
     * kept.
     */
    protected final void initClassNameList(Context context) {
        if (TextUtils.isEmpty(this.mPluginsPackagePath)) return;
        this.mAgentClassNameList.clear();// reset names list.
        ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
        Set<String> classNameSet = ClassTool.findPackageClass(classLoader, this.mPluginsPackagePath);
        for (String className : classNameSet) {
            if (!className.contains("$") && !className.contains("_")) {
                if (className.contains("Agent")) {
                    this.mAgentClassNameList.add(className);
                }
            }
        }
    }

    protected void initAgentList() {
        if (this.mInitAgentList) return;

        this.mInitAgentList = true;

        // Nothing is built when no names were found, and the once-only flag above is already set.
        if (this.mAgentClassNameList == null || this.mAgentClassNameList.size() == 0) return;


        ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
        Class clazz;
        for (String className : this.mAgentClassNameList) {
            try {
                // Any failure loading one class or creating its agent is swallowed, so the
                // remaining classes still load.
                clazz = classLoader.loadClass(className);
                BaseAgent agent = getAgent(clazz);
                if (agent != null) {
                    this.addAgent(agent);
                    this.mIsSupportMultipleProcess |= agent.isSupportMultipleProcess();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns null unless clazz is mPluginBaseClass or a subtype of it, so init(Context) must have
     * set that class. It tries a public static getInstance() first and falls back to the
     * no-argument constructor if that call fails. It returns null if both fail.
     */
    public BaseAgent getAgent(Class clazz) {
        BaseAgent agent = null;
        if (this.mPluginBaseClass.isAssignableFrom(clazz)) {
            try {
                final Method method = clazz.getMethod("getInstance");
                agent = (BaseAgent) method.invoke(null);
            } catch (Exception e) {
                try {
                    agent = (BaseAgent) clazz.newInstance();
                } catch (Exception ignored) {
                }
            }
        }
        return agent;
    }


    public void addAgentClassName(String agentClassName) {
        this.mAgentClassNameList.add(agentClassName);
    }


    public void addAgent(BaseAgent agent) {
        this.mAgentList.add(agent);
    }

    /**
     * Compares names without regard to case and returns the first match in list order, or null if
     * none matches.
     */
    public BaseAgent getAgentByName(String name) {
        synchronized (this) {
            try {
                Iterator<BaseAgent> iter = mAgentList.iterator();
                while (iter.hasNext()) {
                    BaseAgent agent = iter.next();
                    if (name.equalsIgnoreCase(agent.getAgentName())) {
                        return agent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The lists are built here, before any forwarding, so every later callback sees the discovered
     * agents.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        initClassNameList(app);
        initAgentList();
        for (BaseAgent agent : this.mAgentList) {
            agent.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        for (BaseAgent agent : this.mAgentList) {
            agent.applicationOnCreate(app);
        }
        // Outside the main process, agents still get applicationOnCreate but are then removed, so
        // no later callback reaches them.
        if (!AppUtils.isMainProcess()) {
            this.mAgentList.clear();
        }
    }

    public void firstInit(Activity act) {
        if (!mIsInitedAgent)
            mIsInitedAgent = true;
        else
            return;
        for (BaseAgent agent : this.mAgentList) {
            if (agent.getInitStatus() == 0) {
                // Below Android M nothing happens here for status-0 agents; only checkPermission
                // can load them later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> necessaryPermissionList = new ArrayList<>();
                    if (agent.getNecessaryPermissionList() != null && agent.getNecessaryPermissionList().size() > 0) {
                        for (String permission : agent.getNecessaryPermissionList()) {
                            if (ActivityCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                                necessaryPermissionList.add(permission);
                            }
                        }
                    }
                    List<String> optionalPermissionList = new ArrayList<>();
                    if (agent.getOptionalPermissionList() != null && agent.getOptionalPermissionList().size() > 0) {
                        for (String permission : agent.getOptionalPermissionList()) {
                            if (ActivityCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                                optionalPermissionList.add(permission);
                            }
                        }
                    }

                    // If every listed permission is held, the agent loads at once. Otherwise its
                    // denied permissions join the shared set for requestPermission, and the agent
                    // waits for checkPermission.
                    if (necessaryPermissionList.isEmpty() && optionalPermissionList.isEmpty()) {
                        agent.loadInit(act, null);
                    } else {
                        if (sPermissionList == null) {
                            sPermissionList = new LinkedHashSet<>();
                        }
                        sPermissionList.addAll(necessaryPermissionList);
                        sPermissionList.addAll(optionalPermissionList);
                    }
                }
            }
        }
    }

    public void activityOnCreate(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            // Unlike the callbacks below, this loop does not catch, so an exception from one agent
            // stops the rest and reaches the caller.
            if (agent.getInitStatus() == 2) {
                agent.onCreate(act);
            }
        }
    }

    public void activityOnResume(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                // Catching Throwable per agent lets a failing agent be skipped while the others
                // still receive the event.
                if (agent.getInitStatus() == 2) {
                    agent.onResume(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnPause(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onPause(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnDestroy(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onDestroy(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnStart(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onStart(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnRestart(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onRestart(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnStop(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onStop(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnNewIntent(Activity act, Intent intent) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onNewIntent(act, intent);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnBackPressed(Activity act) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onBackPressed(act);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onActivityResult(act, requestCode, resultCode, data);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnConfigurationChanged(Activity act, Configuration newConfig) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onConfigurationChanged(act, newConfig);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnRestoreInstanceState(Activity act, Bundle savedInstanceState) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onRestoreInstanceState(act, savedInstanceState);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void activityOnSaveInstanceState(Activity act, Bundle bundle) {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onSaveInstanceState(act, bundle);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void onBecameBackground() {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onBecameBackground();
                }
            } catch (Throwable e) {
            }
        }
    }

    public void onBecameForeground() {
        for (BaseAgent agent : this.mAgentList) {
            try {
                if (agent.getInitStatus() == 2) {
                    agent.onBecameForeground();
                }
            } catch (Throwable e) {
            }
        }
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        // Any request code re-runs checkPermission, but only this code sets the flag that lifts
        // the optional-permission condition.
        if (requestCode == ActivityRequestCode.REQUEST_PERMISSIONS_CODE) {
            mIsRequestPermissions = true;
        }
        checkPermission(act);
    }
}
