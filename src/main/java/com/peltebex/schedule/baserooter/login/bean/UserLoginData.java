/*
 * Serializable login response holding status, session and upload tokens, the user, their shop
 * list, push tag and alias, and a crm block with its own status, token and user.
 */
package com.peltebex.schedule.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserLoginData implements Serializable {

    public String status; // 登录状态  0：未激活 1：活跃的
    public String token;
    public String up_token;

    public UserBean user;
    public List<ShopBean> shop;

    //终端的标签
    public String push_tags;
    //终端的别名
    public String push_alias;


    public CrmBean crm;
    public static class CrmBean implements Serializable {

        public String status;
        public String token;
        public UserData user;

        /**
         * UserData, QrInfo and QrCode are inner, not static, classes, so each instance is tied to
         * an enclosing instance and can only be created through one.
         */
        public class UserData implements Serializable{
            public String type;
            public String user_type;
            public String id;
            public int province;
            public int city;
            public String name;
            public String region_name;
            public QrInfo qr_info;
            public QrCode qr_code;
            public String dingtalk_user_id;

            public class QrInfo implements Serializable{

            }
            public class QrCode implements Serializable{
                public String type;
                public String title;
                public String url;
            }
        }
    }

}
