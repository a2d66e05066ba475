/*
 * Sends strategy list, search and detail requests through HjDataRequester to StandInServer. The
 * tests check both what the listener receives and which parameters each request carried.
 * AccountBalance replies are parsed straight from JSON strings, with no request made. Results
 * arrive in the shared list in order, and next removes the oldest one, so each request's result
 * must be taken before the next one is checked. REQUESTS is cleared in setUp, so the indices
 * passed to sent count from each test's first request.
 */
package com.vivo.assist.huanju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huanju.data.content.raw.HjInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HuanjuTest {
    private Context context;
    /**
     * Holds responses and ServerError objects alike; next casts to ResponseEntity, so an error
     * arriving here fails the test with a ClassCastException.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onSuccess(ResponseEntity response) {
            results.add(response);
        }

        @Override
        public void onError(ServerError error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        context = RuntimeEnvironment.getApplication();
        VivoUnionSDK.init(context);
    }

    /** The next result handed to the listener on the main thread. */
    private ResponseEntity next() throws Exception {
        // Up to 500 rounds with a 20 ms sleep, about ten seconds in all; each round idles the main
        // looper so that callbacks posted to it run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!results.isEmpty()) {
                return (ResponseEntity) results.remove(0);
            }
            Thread.sleep(20);
        }
        // fail throws, so the return after it is never reached.
        fail("no result");
        return null;
    }

    private String sent(int index, String name) {
        // Reads the named parameter of the index-th request the server recorded since setUp; it is
        // null when that request did not carry the parameter.
        return StandInServer.REQUESTS.get(index).param(name);
    }

    @Test
    public void strategyListSearchAndDetailReachTheListenerAsEntities() throws Exception {
        HjDataRequester.requestStrategyList(context, "com.game", "Bear", "boss", 2, listener);
        StrategyList list = (StrategyList) next();
        // The list echoes the name, tag and page it was asked for, and reports more data for page
        // 2.
        assertEquals("Bear", list.getName());
        assertEquals("boss", list.getTag());
        assertEquals(2, list.getPage());
        assertTrue(list.hasMoreData());
        assertEquals("boss 1", ((HjInfo) list.getItems().get(0)).title);

        HjDataRequester.searchStrategyList2(context, "com.game", "Bear", "dragon", 1, listener);
        assertEquals("dragon 2", ((HjInfo) ((StrategyList) next()).getItems().get(1)).title);

        HjDataRequester.requestDetail(context, 42L, listener);
        assertEquals("Strategy 42", ((HjInfo) next().getData()).title);

        // Each kind of call marks its request with its own from value: list, search, then detail.
        // Detail also sends its id as the string "42".
        assertEquals("hj_floating", sent(0, "from"));
        assertEquals("hj_search", sent(1, "from"));
        assertEquals("hj_gamedetial", sent(2, "from"));
        assertEquals("42", sent(2, "id"));
    }

    @Test
    public void allTagOrNoTagAsksForTheUntaggedList() throws Exception {
        // The literal "stregty_all_tag" and an empty tag both send no tag parameter. The all-tag
        // list's first item is titled after the name, and the empty tag comes back as "".
        HjDataRequester.requestStrategyList(context, "com.game", "Bear", "stregty_all_tag", 1, listener);
        assertEquals("Bear 1", ((HjInfo) ((StrategyList) next()).getItems().get(0)).title);
        HjDataRequester.requestStrategyList(context, "com.game", "Bear", "", 1, listener);
        assertEquals("", ((StrategyList) next()).getTag());
        for (int i = 0; i < 2; i++) {
            assertNull(sent(i, "tag"));
            assertEquals("hj_floating", sent(i, "from"));
        }
    }

    private AccountBalance balance(String reply) throws Exception {
        // parseResponse is called directly on the reply string, so no network request is made.
        return (AccountBalance) new AccountBalanceRequest(context).parseResponse(reply);
    }

    @Test
    public void balanceOfA200AnswerIsParsed() throws Exception {
        AccountBalance balance = balance(
                "{\"respCode\":200,\"vcoinBalance\":\"12.50\",\"userTicketBalance\":\"3\",\"withholdStatus\":1}");
        assertTrue(balance.isSuccess());
        // "12.50" becomes 12.5f, the ticket balance stays a string, and withholdStatus 1 turns
        // withholding on.
        assertEquals(12.5f, balance.getVcoinBalance(), 0f);
        assertEquals("3", balance.getTicketBalance());
        assertTrue(balance.isWithholdEnabled());
    }

    @Test
    public void anotherCodeKeepsOnlyTheMessageAndOnlyStatusOneWithholds() throws Exception {
        AccountBalance failed = balance(
                "{\"respCode\":500,\"respMsg\":\"busy\",\"vcoinBalance\":\"9\",\"userTicketBalance\":\"1\",\"withholdStatus\":1}");
        // With respCode 500 only respMsg is kept: the balances read as 0 and null, and withholding
        // stays off although withholdStatus is 1.
        assertFalse(failed.isSuccess());
        assertEquals("busy", failed.getMessage());
        assertEquals(0f, failed.getVcoinBalance(), 0f);
        assertNull(failed.getTicketBalance());
        assertFalse(failed.isWithholdEnabled());
        // A 200 reply with withholdStatus 2 leaves withholding off.
        assertFalse(balance("{\"respCode\":200,\"vcoinBalance\":\"1\",\"withholdStatus\":2}").isWithholdEnabled());
    }
}
