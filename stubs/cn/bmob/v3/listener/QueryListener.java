package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the Bmob SDK (cn.bmob.v3): receives the object of a query, or its error.
 */
public abstract class QueryListener<T> {

    public abstract void done(T object, BmobException e);
}
