/*
 * Serializable record of one user; JPushManager.setTag uses its push_tag both as the device's push
 * alias and as a push tag.
 */
package com.peltebex.schedule.baserooter.login.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String push_tag; //推送的标签
    public String uuid;//当前用户所属部门的uuid 没有则为空
    public String role;//所属部门的角色
    public String is_admin;//是否为negotiator的admin组成员
}
