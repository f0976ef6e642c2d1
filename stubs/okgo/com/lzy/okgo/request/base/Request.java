// Stand-in for OkGo's com.lzy.okgo.request.base.Request (not served by any registry): the app
// only names the type in its callback interface.
package com.lzy.okgo.request.base;

public abstract class Request<T, R extends Request> {
}
