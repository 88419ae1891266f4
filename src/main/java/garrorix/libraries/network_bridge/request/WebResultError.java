/*
 * Carries a server WebResult, with optional text, through Volley's error path.
 */
package garrorix.libraries.network_bridge.request;

import com.android.volley.VolleyError;

import java.io.Serializable;

public class WebResultError extends VolleyError implements Serializable {

    /**
     * Defaults to UNKNOWN, but both constructors overwrite it with their argument.
     */
    public Response.WebResult webResult = Response.WebResult.UNKNOWN;
    public String resultText = null;

    public WebResultError(Response.WebResult webResult) {
        super();
        this.webResult = webResult;
    }

    public WebResultError(Response.WebResult webResult, String resultText) {
        super();
        this.webResult = webResult;
        this.resultText = resultText;
    }

}
