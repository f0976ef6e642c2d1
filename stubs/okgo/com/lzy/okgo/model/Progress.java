// Stand-in for OkGo's com.lzy.okgo.model.Progress (not served by any registry): the app only
// names the type in its callback interface.
package com.lzy.okgo.model;

public class Progress {
}
