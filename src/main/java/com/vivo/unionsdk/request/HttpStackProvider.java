package com.vivo.unionsdk.request;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack the request queues send through: HttpURLConnection, via Volley's HurlStack.
 */
final class HttpStackProvider extends HurlStack {
}
