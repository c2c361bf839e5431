/*
 * Tests BaseManager's discovery, callback routing and permission gating through two managers: the
 * example manager that the Robolectric application starts, and RulesManager, which tests start by
 * hand with the same calls the application makes. PrintAgent's recorded callback list shows which
 * agents got which calls, and init status shows which were started. Granted permissions and the
 * static fields BaseManager keeps between tests are reset before each test.
 */
package com.ly.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseAgent;
import com.ly.example.ExampleActivity;
import com.ly.example.ExampleApplication;
import com.ly.example.ExampleManager;
import com.ly.example.PrintAgent;
import com.ly.plugins.example.PhoneAgent;
import com.ly.plugins.example.StatsAgent;
import com.ly.plugins.rules.ArgAgent;
import com.ly.plugins.rules.SingletonAgent;
import com.ly.plugins.rules.stray.StrayAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {
    /**
     * The two application-level callbacks, in the order every started-up agent is expected to
     * record them.
     */
    private static final List<String> APPLICATION_CALLBACKS = List.of("applicationAttachBaseContext", "applicationOnCreate");

    /**
     * A manager over the test-only plug-ins in com.ly.plugins.rules, whose base class is PrintAgent.
     */
    static class RulesManager extends BaseManager {
        @Override
        protected String getPluginsPackagePath() {
            return "rules";
        }

        @Override
        protected Class getPluginBaseClass() {
            // Only subclasses of this class are kept, which is how StrayAgent, a plain BaseAgent,
            // is left out in the discovery test.
            return PrintAgent.class;
        }
    }

    private ExampleApplication mApp;

    @Before
    public void setUp() {
        // The permission set and the request time are static and outlive a test.
        ReflectionHelpers.setStaticField(BaseManager.class, "sPermissionList", null);
        ReflectionHelpers.setStaticField(BaseManager.class, "sCheckPermissionTime", 0L);
        // The runner has already built the ExampleApplication and run its attachBaseContext and
        // onCreate, so its manager is started before each test body.
        mApp = (ExampleApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Repeats the application's start-up order for a manager the application doesn't own: init,
     * then attachBaseContext, then onCreate.
     */
    private <T extends BaseManager> T start(T manager) {
        manager.init(mApp);
        manager.applicationAttachBaseContext(mApp, mApp.getBaseContext());
        manager.applicationOnCreate(mApp);
        return manager;
    }

    private PrintAgent exampleAgent(String name) {
        return (PrintAgent) mApp.getManager().getAgentByName(name);
    }

    @Test
    public void discoveryHoldsThePluginPackagesAgents() {
        // The example package holds StatsAgent and PhoneAgent, and the set comparison leaves their
        // order open.
        List<BaseAgent> agents = mApp.getManager().mAgentList;
        assertEquals(2, agents.size());
        assertEquals(Set.of(StatsAgent.class, PhoneAgent.class), Set.of(agents.get(0).getClass(), agents.get(1).getClass()));
        assertFalse(mApp.getManager().isSupportMultipleProcess());

        RulesManager rules = start(new RulesManager());
        // SingletonAgent offers getInstance, and the manager is expected to hold that shared
        // instance rather than a new one; as that agent supports multiple processes, so does this
        // manager.
        assertSame(SingletonAgent.getInstance(), rules.getAgentByName("Singleton"));
        assertTrue(rules.isSupportMultipleProcess());
    }

    @Test
    public void applicationCallbacksReachEveryAgentAndOtherProcessesDropThem() {
        for (BaseAgent agent : mApp.getManager().mAgentList) {
            assertEquals(APPLICATION_CALLBACKS, ((PrintAgent) agent).mCallbacks);
        }

        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        // Makes the current pid look like a secondary process named <package>:remote, which
        // AppUtils.isMainProcess reads as not main.
        shadowOf(am).setProcesses(List.of(new RunningAppProcessInfo(mApp.getPackageName() + ":remote", Process.myPid(), null)));
        ExampleManager manager = new ExampleManager();
        manager.init(mApp);
        manager.applicationAttachBaseContext(mApp, mApp.getBaseContext());
        // A copy taken before onCreate keeps hold of the agents whatever the manager does with its
        // own list afterwards.
        List<BaseAgent> agents = new ArrayList<>(manager.mAgentList);
        manager.applicationOnCreate(mApp);
        Activity act = Robolectric.buildActivity(Activity.class).get();
        manager.firstInit(act);
        manager.activityOnCreate(act);

        assertEquals(2, agents.size());
        // Both agents still hold only the two application callbacks: in a non-main process
        // firstInit and activityOnCreate reach neither, so loadInit and onCreate are never
        // recorded.
        for (BaseAgent agent : agents) {
            assertEquals(APPLICATION_CALLBACKS, ((PrintAgent) agent).mCallbacks);
        }
    }

    @Test
    public void permissionGatedAgentsStartOnceTheRequestIsAnswered() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);
        RulesManager rules = start(new RulesManager());
        // The rules manager is set up before setup runs ExampleActivity.onCreate, so the one
        // request made there also carries SingletonAgent's optional permission.
        rules.firstInit(controller.get());
        controller.setup();
        ExampleActivity act = controller.get();
        // Stats needs nothing and starts at once; Phone lacks its necessary permission and
        // Singleton waits on its optional one until the request is answered.
        assertEquals(2, exampleAgent("Stats").getInitStatus());
        assertEquals(0, exampleAgent("Phone").getInitStatus());
        assertEquals(0, SingletonAgent.getInstance().getInitStatus());

        PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(ActivityRequestCode.REQUEST_PERMISSIONS_CODE, request.requestCode);
        // One request covers both managers: Phone's necessary permission first, then Singleton's
        // optional one.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(request.requestedPermissions));

        // Only the phone permission is really granted, and the results below deny location, so
        // Phone can start while Singleton's optional permission stays missing.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Going through the activity reaches only the example manager; the rules manager gets the
        // answer from the direct calls below.
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(2, exampleAgent("Phone").getInitStatus());

        // Only an answer to the SDK's own request code lets an agent start without its optional permission.
        rules.onRequestPermissionsResult(act, 1, request.requestedPermissions, results);
        assertEquals(0, SingletonAgent.getInstance().getInitStatus());
        rules.onRequestPermissionsResult(act, request.requestCode, request.requestedPermissions, results);
        assertEquals(2, SingletonAgent.getInstance().getInitStatus());
    }

    @Test
    public void activityCallbacksReachStartedAgentsOnly() {
        Robolectric.buildActivity(ExampleActivity.class).setup().pause();

        // Stats records loadInit before any activity callback, and onBecameForeground follows
        // onStart because ExampleActivity reports it right after activityOnStart.
        assertEquals(List.of("applicationAttachBaseContext", "applicationOnCreate", "loadInit", "onCreate",
                "onStart", "onBecameForeground", "onResume", "onPause"), exampleAgent("Stats").mCallbacks);
        // Phone never started without READ_PHONE_STATE, so no activity callback reached it.
        assertEquals(APPLICATION_CALLBACKS, exampleAgent("Phone").mCallbacks);
    }

    @Test
    public void getAgentByNameIgnoresCase() {
        // Mixed case still finds Phone's agent; a name no agent has yields null.
        assertTrue(exampleAgent("pHoNe") instanceof PhoneAgent);
        assertNull(mApp.getManager().getAgentByName("Absent"));
    }

    @Test
    public void discoveryKeepsTopLevelAgentsOfThePluginBaseClassThatCanBeCreated() {
        RulesManager rules = start(new RulesManager());

        // Helper has no "Agent", Plain_Agent has an underscore and SingletonAgent$InnerAgent is nested.
        assertEquals(Set.of(SingletonAgent.class.getName(), ArgAgent.class.getName(), StrayAgent.class.getName()),
                Set.copyOf(rules.mAgentClassNameList));
        // ArgAgent can't be created, StrayAgent isn't a PrintAgent.
        assertEquals(List.of(SingletonAgent.getInstance()), rules.mAgentList);
    }

    @Test
    public void firstInitRunsOnce() {
        // setup already ran firstInit from onCreate while the phone permission was missing.
        ExampleActivity act = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // Even with the permission now granted, a second firstInit must not start Phone.
        mApp.getManager().firstInit(act);
        assertEquals(0, exampleAgent("Phone").getInitStatus());
    }
}
