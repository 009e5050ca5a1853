package localserver;

/**
 * Local server (stand-in for the app's servers): a route written in Java. A data file names its handler with
 * {"$handler": "localserver.part.ClassName"}; the class needs a public no-argument constructor.
 */
public interface Handler {

    /**
     * @return the response body: a fastjson JSONObject/JSONArray, any object fastjson can write, or a String sent
     * as is; {content type, bytes} sent as they are; null answers 404
     */
    Object handle(Call call) throws Exception;
}
