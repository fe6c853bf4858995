/*
 * Reply model for file uploads; EvHttpMamager treats a non-empty fileid as success, whatever the
 * response code.
 */
package com.lanverix.commonlib.http;

import java.util.ArrayList;

/**
 * 文件上传后返回信息
 */
public class UploadFileResponse extends EvBaseResponse{
    public int errorcode;//错误信息

    public String fileid;//文件在服务器上的上传后的ID
    public String message;//返回信息
    public ArrayList<String> data;

}
