/*
 * Carries an integer code and a message back from an interaction, where code -1 marks failure.
 */
package cn.lordevia.offprint.entity;

/**
 * 该类用以用户交互时返回结果.
 */
public class ApiResult {

    public int code = -1;

    public String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code != -1;
    }

}
