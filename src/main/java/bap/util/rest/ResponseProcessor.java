/*
 * Base class for the per-verb response builders. It wraps a string or JSON body in a
 * ResponseEntity with the success status held in ok. It builds every error as a JSON object with
 * code and msg keys and sends it with status 500. The error overloads chain from Throwable to
 * message to code and message, so a subclass that overrides error(Throwable) takes over exception
 * handling without affecting the other forms.
 */
package bap.util.rest;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * <p>Title: HTTP返回结果处理 </p>
 * <p>Description: 抽象的HTTP结果处理基类</p>
 */
abstract class ResponseProcessor {
    //请求成功返回的业务代码HTTPStatus
    protected HttpStatus ok = HttpStatus.OK;

    /**请求成功返回ResponseEntity
     * @param responseBody 请求成功返回的正文内容
     * @return 返回请求成功的HTTP状态
     */
    public ResponseEntity<String> ok(String responseBody) {
        return new ResponseEntity<String>(responseBody, ok);
    }

    /**请求成功返回ResponseEntity
     * @param jsonObject 请求成功返回的JSONObject
     * @return 返回请求成功的HTTP状态
     */
    public ResponseEntity<String> ok(JSONObject jsonObject) {
        // A null jsonObject throws here instead of producing an empty body.
        return new ResponseEntity<String>(jsonObject.toString(), ok);
    }

    /**请求出错错返回ResponseEntity自定义错误码和描述
     * @param code String影响码
     * @param msg String影响描述
     * @return 出错的HTTP状态
     */
    public ResponseEntity<String> error(String code, String msg) {
        JSONObject newObject = new JSONObject();
        newObject.put("code", code);
        newObject.put("msg", msg);
        return new ResponseEntity<String>(newObject.toString(),
                HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**请求出错错返回ResponseEntity
     * @param msg String影响描述
     * @return 出错的HTTP状态
     */
    public ResponseEntity<String> error(String msg) {
        return error(HttpStatus.INTERNAL_SERVER_ERROR.toString(), msg);
    }

    /**请求出错错返回ResponseEntity
     * @param ex 异常类
     * @return 出错的HTTP状态
     */
    public ResponseEntity<String> error(Throwable ex) {
        return error(ex.toString());
    }
}
