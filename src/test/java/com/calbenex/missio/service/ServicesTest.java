/*
 * Exercises the UserService, ProjectService and OrganizationService singletons against
 * MissioServer. Each call blocks with toBlocking().single(), so a stream error is rethrown in the
 * test thread and caught as OnErrorThrowable. Session state lives in the singletons and is shared
 * across tests in any order. For that reason, each test that depends on the session sets it up
 * first: by signing in, by registering a fresh user or by clearing the token.
 */
package com.calbenex.missio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.NetworkErrorType;
import com.calbenex.missio.network.request.GetProjectsRequestBuilder;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.stubs.server.MissioServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.exceptions.OnErrorThrowable;

/**
 * The app's services against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Unlike the per-test start in VaticanNewsTest, the server starts once for the whole class.
     */
    @BeforeClass
    public static void startServer() {
        MissioServer.start();
    }

    @Test
    public void signInThenReadTheUserBack() {
        UserService users = UserService.getInstance();
        // The login result is discarded; the test relies on the session it leaves behind for
        // retrieveSelf.
        users.loginUser("ana@missio.test", "ana-pass-1").toBlocking().single();
        User me = users.retrieveSelf().toBlocking().single();
        assertEquals("ana@missio.test", me.getEmail());
        // Checks the cached active user as well as the freshly fetched one.
        assertEquals("Ana Ruiz", users.getActiveUser().getFullName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        try {
            UserService.getInstance().loginUser("ana@missio.test", "not-her-password").toBlocking().single();
            fail("signed in with a wrong password");
        } catch (OnErrorThrowable e) {
            // Passes the caught error through the same toast action the app uses, so the assertion
            // checks the text users would see.
            new ToastErrorAction(RuntimeEnvironment.getApplication()).call(e);
        }
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectSearchFiltersAndSorts() {
        GetProjectsRequestBuilder search = new GetProjectsRequestBuilder().country("ke").oldestFirst(true);
        List<String> ids = new ArrayList<>();
        for (Project project : ProjectService.getInstance().requestProjects(search).toBlocking().single()) {
            ids.add(project.getId());
        }
        // Comparing ordered lists checks both the country filter and the oldest-first order.
        assertEquals(Arrays.asList("5", "3"), ids);
    }

    @Test
    public void followingAProjectRaisesItsFollowerCount() {
        // nanoTime makes the address unique, so repeated runs against the same server give a user
        // who does not yet follow project 3.
        UserService.getInstance().registerUser("follower" + System.nanoTime() + "@missio.test", "Fran", "Lee",
                "fran-pass").toBlocking().single();
        ProjectService projects = ProjectService.getInstance();
        Project before = projects.requestProject("3").toBlocking().single();
        FollowProjectResponse followed = projects.requestFollowProject(before).toBlocking().single();
        Project after = projects.requestProject("3").toBlocking().single();
        // The count must rise by exactly one, and the follow response must report the same count
        // the server returns afterwards.
        assertEquals(before.getFollowerCount() + 1, after.getFollowerCount());
        assertEquals(after.getFollowerCount(), followed.getFollowerCount());
        assertTrue(after.getIsFollowing());
    }

    @Test
    public void protectedCallWithoutATokenIsNotAuthorized() {
        // Clearing the token sends the call with no token, whatever earlier tests signed in.
        SessionManager.getInstance().setAuthToken(null);
        try {
            OrganizationService.getInstance().followOrganization(1201).toBlocking().single();
            fail("followed without signing in");
        } catch (OnErrorThrowable e) {
            // The OnErrorThrowable's value carries the NetworkError whose type is checked.
            assertEquals(NetworkErrorType.NOT_AUTHORIZED, ((NetworkError) e.getValue()).getType());
        }
    }
}
