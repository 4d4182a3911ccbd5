package com.sysavan.afgeprijsd.async;

/**
 * Custom / General interface for all async tasks
 */
public interface AsyncResponse {
    /**
     * The delegate tho processFinish:
     *
     * @param output - The returned response of the Async task in String
     * @param provider - An int to direct the addresses response to a spesific destination (async instance)
     */
    void processFinish(String output, int provider);
}
