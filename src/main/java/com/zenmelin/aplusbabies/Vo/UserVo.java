/*
 * Serializable user reference with id, display name, avatar URL and status; it does not extend
 * BaseVo.
 */
package com.zenmelin.aplusbabies.Vo;

import java.io.Serializable;

public class UserVo implements Serializable{
    public int id;
    public String displayName;
    public String avatarUrl;
    public int status;
}
