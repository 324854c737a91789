/*
 * GET responses keep the base defaults: status 200 on success and 500 on error.
 */
package bap.util.rest;

/**
 * <p>Title: HTTP返回结果处理</p>
 * <p>Description: HTTP GET请求返回结果处理</p>
 */
public final class Get extends ResponseProcessor {
    Get() {

    }
}
