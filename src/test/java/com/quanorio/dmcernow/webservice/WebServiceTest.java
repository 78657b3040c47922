/*
 * Checks that each web-service wrapper reports failure instead of throwing when no server answers.
 * The test starts a server only to get a free port and stops it before any call, so requests to
 * that URL find no listener. Every wrapper must then give its failure value: 0, an empty response
 * message, or false.
 */
package com.quanorio.dmcernow.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @Test
    public void everyCallFailsCleanlyWhenTheServiceDoesNotAnswer() throws Exception {
        StandInServer server = StandInServer.start(0);
        WsCommon.url = "http://127.0.0.1:" + server.getPort() + "/erapp/web_service/client.php";
        server.stop();
        Context context = RuntimeEnvironment.getApplication();

        WsRegistration registration = new WsRegistration(context);
        assertEquals(0, registration.executeService(context, "ann@example.com", "Ann", "Lee", "48201", "0"));
        assertEquals("", registration.getResponseMessage());
        assertEquals(0, new WsCommon().executeAlreadyRegisteredService(context, "ann@example.com"));
        assertFalse(new WsCommon().executeLikeService(context, 1));
        assertFalse(new WsCommon().executeAppRemarkService(context, "remark"));
    }
}
