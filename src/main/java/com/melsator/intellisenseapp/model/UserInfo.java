/*
 * User filled by Gson with id and user name. The nested RoleEntity holds a department id and name
 * and is not a field of UserInfo.
 */
package com.melsator.intellisenseapp.model;

// 用户(/user/list 的记录)；RoleEntity 为用户所在部门
public class UserInfo {
    private String id;
    private String userName;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public static class RoleEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
