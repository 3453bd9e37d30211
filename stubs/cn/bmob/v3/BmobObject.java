package cn.bmob.v3;

/**
 * Stand-in for the Bmob SDK (cn.bmob.v3), which needs its native library and Bmob's cloud:
 * the base of the app's table models. BmobQuery fills a model's fields from the local store.
 */
public class BmobObject {
}
