/*
 * POST responses reply with status 201 on success and keep the base error handling.
 */
package bap.util.rest;

import org.springframework.http.HttpStatus;

/**
 * <p>Title: HTTP返回结果处理</p>
 * <p>Description: HTTP POST请求返回结果处理</p>
 */
public final class Post extends ResponseProcessor {
    Post() {
        ok = HttpStatus.CREATED;
    }
}
