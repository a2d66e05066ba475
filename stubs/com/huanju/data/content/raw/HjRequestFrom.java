/*
 * Stand-in for the strategy-content client's request sources: where in the app a request comes
 * from; the client sends the name along with each request.
 */
package com.huanju.data.content.raw;

public enum HjRequestFrom {
    hj_default, hj_gamedetial, hj_more, hj_floating, hj_tag, hj_search
}
