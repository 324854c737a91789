/*
 * PUT responses succeed with status 200. A failure caused directly by a Hibernate
 * ObjectNotFoundException becomes a 404 whose msg is the exception's text, and other failures use
 * the base status 500 handling.
 */
package bap.util.rest;

import org.hibernate.ObjectNotFoundException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * <p>Title: HTTP返回结果处理</p>
 * <p>Description: HTTP PUT请求返回结果处理</p>
 */
public final class Put extends ResponseProcessor {
    Put() {

    }

    @Override
    public ResponseEntity<String> error(Throwable ex) {
        if (ex.getCause() instanceof ObjectNotFoundException) {
            JSONObject newObject = new JSONObject();
            newObject.put("code", HttpStatus.NOT_FOUND);
            newObject.put("msg", ex.toString());
            return new ResponseEntity<String>(newObject.toString(), HttpStatus.NOT_FOUND);
        } else {
            return super.error(ex);
        }
    }
}
