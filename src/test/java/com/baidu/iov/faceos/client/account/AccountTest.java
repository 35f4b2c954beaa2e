/*
 * Checks the account side end to end. A receiver records every callback, the server is seeded with
 * a signed-in user and one grant, and each AccountSender request is traced to its sent event and
 * its answer. The receiver's receive is also called directly, to show that function types other
 * than the answer types reach no method. ExAuthData's isAuthed helpers are checked on a missing
 * map and on a false entry.
 */
package com.baidu.iov.faceos.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.iov.faceos.client.ClientTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AccountTest extends ClientTestBase {

    private final AbsAccountReceiver receiver = new AbsAccountReceiver() {
        @Override
        public void receiveGetAccountData(ExAccountData bean) {
            events.add("account data " + bean.isLogin() + " " + bean.getUserDisplayname());
        }

        @Override
        public void receiveGetAuthData(ExAuthData bean) {
            events.add("auth data " + bean.queryBotName + " " + bean.isAuthed());
        }

        @Override
        public void receiveResponseAccountLogin(ExAccountData bean) {
            events.add("login " + bean.isLogin() + " cancelled " + bean.cancelled);
        }

        @Override
        public void receiveResponseAuthService(ExAuthData bean) {
            events.add("auth movie " + bean.isAuthedMovie() + " hotel " + bean.isAuthedHotel());
        }

        @Override
        public void receiveResponseAccountLogout(ExAccountData bean) {
            events.add("logout " + bean.isLogin());
        }
    };

    @Test
    public void accountRequestsAreAnsweredToTheReceiver() throws Exception {
        // Seeding the server before connect means every answer carries bduss-1, and the auth map
        // holds only KEY_MOVIE.
        server.signIn("bduss-1", "Driver");
        server.grant(ExAuthData.KEY_MOVIE);
        client.registerAccountReceiver(receiver);
        connect();

        AccountSender sender = client.getAccountSender();
        ExAccountData request = new ExAccountData();
        // With user info the server fills in the display name, so the first answer reads account
        // data true Driver.
        request.setWithUserInfo(true);
        sender.sendGetAccountData(request);
        sender.sendGetAuthData(ExAuthData.KEY_MOVIE);
        sender.sendRequestAccountLogin(false);
        sender.sendRequestUnifyAuthBotService();
        sender.sendRequestStandaloneAuthBotService();
        sender.sendRequestAccountLogout();

        // Twelve events are taken, six sends and six answers. The two kinds may interleave, so
        // only() separates them before comparing.
        List<String> taken = take("(sent|account|auth|login|logout) .*", 12);
        assertEquals(Arrays.asList("sent 11001", "sent 11002", "sent 11003", "sent 11004", "sent 11005",
                "sent 11006"), only(taken, true));
        // Login false comes back as cancelled true, because the server sets cancelled when the
        // request data is false. Both auth-service requests get the same map, with movie granted
        // and hotel not. Logout signs the server out, so login reads false.
        assertEquals(Arrays.asList("account data true Driver", "auth data film_ticket_buyer true",
                "login true cancelled true", "auth movie true hotel false", "auth movie true hotel false",
                "logout false"), only(taken, false));
    }

    @Test
    public void otherFunctionTypesReachNoMethod() {
        // 21006 belongs to neither sender, and 11001 is the code sendGetAccountData sends rather
        // than an answer code, so neither call records an event.
        receiver.receive(21006, "{}", true);
        receiver.receive(11001, "{}", true);
        assertTrue(events.isEmpty());
    }

    @Test
    public void isAuthedIsFalseWithoutMapOrKey() {
        ExAuthData data = new ExAuthData();
        // With authMap null, isAuthed gives false rather than throwing.
        assertFalse(data.isAuthed(ExAuthData.KEY_PARK));
        data.authMap = new HashMap<>();
        // A key present with false counts as not authorized, and keys absent from the map count
        // the same way.
        data.authMap.put(ExAuthData.KEY_HOTEL, false);
        assertFalse(data.isAuthed());
        assertFalse(data.isAuthedPark());
        assertFalse(data.isAuthedHotel());
    }
}
