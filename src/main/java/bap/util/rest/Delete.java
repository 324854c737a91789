/*
 * Builds DELETE responses: a success has status 204 and an empty body. A failure whose direct
 * cause is a Hibernate constraint violation gets a fixed ConstraintViolation message instead of
 * the exception text, and every other failure falls back to the shared status 500 handling.
 */
package bap.util.rest;

import org.hibernate.exception.ConstraintViolationException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * <p>Title: HTTP返回结果处理</p>
 * <p>Description: HTTP DELETE请求返回结果处理</p>
 */
public final class Delete extends ResponseProcessor {
    Delete() {
        ok = HttpStatus.NO_CONTENT;
    }

    public ResponseEntity<String> ok() {
        return super.ok("");
    }

    public ResponseEntity<String> error() {

        return super.error("");
    }

    @Override
    public ResponseEntity<String> error(Throwable ex) {
        // Only the immediate cause is checked, so a violation wrapped more deeply takes the
        // generic path.
        if (ex.getCause() instanceof ConstraintViolationException) {
            JSONObject newObject = new JSONObject();
            newObject.put("code", HttpStatus.INTERNAL_SERVER_ERROR);
            newObject.put("msg", "ConstraintViolation");
            return new ResponseEntity<String>(newObject.toString(),
                    HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            return super.error(ex);
        }
    }

}
