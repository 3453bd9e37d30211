package cn.bmob.v3.exception;

/**
 * Stand-in for the Bmob SDK (cn.bmob.v3): the error a query hands to its listener.
 */
public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }
}
