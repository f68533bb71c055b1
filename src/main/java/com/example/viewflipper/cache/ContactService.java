/*
 * Fetches an XML list of images over HTTP and turns each entry into a Contact holding an image
 * path. It then downloads each image into a local cache directory and returns a file Uri for it.
 * getContactAll fetches the list and hands the stream to xmlParser; the caller then passes each
 * Contact's image path to getImageURI together with a cache directory. A cached file is named by
 * the MD5 of its path plus the path's extension, so a second request for the same path is served
 * from disk with no network access.
 */
package com.example.viewflipper.cache;

import android.net.Uri;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContactService {  
	  
    /**  
     * 从服务器读取图片列表的xml并解析
     */  
    public List<Contact> getContactAll() throws Exception {  
    	 String Parth="http://192.168.102.225:8080/listbigimage.xml";
        URL url = new URL(Parth);  
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        conn.setConnectTimeout(5 * 1000);  
        conn.setRequestMethod("GET");  
        System.out.println("conn.getResponseCode():  --    " + conn.getResponseCode());  
        List<Contact> contacts = null;  
        // Only a 200 status is parsed; any other status returns null rather than an empty list.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
          InputStream inputStream = conn.getInputStream();   
          contacts = xmlParser(inputStream);  
             
        }  
        return contacts;  
    }  
      
    /** 
     *  
     * @param inputStream  声明数据流 
     */  
    private List<Contact> xmlParser(InputStream inputStream) throws Exception {  
        List<Contact> contacts = null;  
        Contact contact = null;   
        XmlPullParser pullParser = Xml.newPullParser();  
        pullParser.setInput(inputStream, "UTF-8");
        int event = pullParser.getEventType();  
          
        // The list is created at a "contacts" start tag, a new Contact at each "contact" start
        // tag, and that Contact is added at the matching end tag, so contact elements must sit
        // inside a contacts element.
        while (event != XmlPullParser.END_DOCUMENT) {  
            switch (event) {   
             case XmlPullParser.START_DOCUMENT:  
                 break;  
              case XmlPullParser.START_TAG:  
                   if (pullParser.getName().equals("contacts")) {  
                       contacts = new ArrayList<Contact>();  
                   } else if (pullParser.getName().equals("contact")) {  
                       contact = new Contact();  
                   } else if (pullParser.getName().equals("name")) {  
                       // name 不使用
                   } else if (pullParser.getName().equals("image")) {  
                       // The first attribute of the image tag is taken as the path, whatever its
                       // name.
                       contact.setImage(pullParser.getAttributeValue(0));
                       }  
                 break;
             case XmlPullParser.END_TAG:  
                       if (pullParser.getName().equals("contact")) {  
                          contacts.add(contact);  
                      }  
             break;  
             }  
             event = pullParser.next();  
             }  
        return contacts;  
    }  
     /**  
     * 此方法描述的是：从服务器上通过网络读取图片  
     */  
    public Uri getImageURI(String path, File cache) throws Exception {  
        // The extension is everything from the last dot of the path, so a path ending in
        // "/pic/a.jpg" gives the MD5 of the whole path followed by ".jpg".
        String fileName = MD5.getMD5(path) + path.substring(path.lastIndexOf("."));  
        File file = new File(cache, fileName); //缓存路径 ，文件名md5加密    
        // A cached file is returned as is, with no request made to check whether the server copy
        // changed.
        if (file.exists()) {  //处理本地文件是否存在部分  
            System.out.println("已经存在，直接读取缓存文件！");  
            Uri uri = Uri.fromFile(file);  
            return uri;  
        } else {  //处理本地文件不存在部分  
            System.out.println("不存在，网络下载！！");  
            URL url = new URL(path);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
            conn.setConnectTimeout(5 * 1000);  
            conn.setRequestMethod("GET");  
            conn.setDoInput(true);  
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
                InputStream inputStream = conn.getInputStream();// byte数据  
                File part = new File(cache, fileName + ".part"); // becomes the cache file only once whole
                FileOutputStream outputStream = new FileOutputStream(part); //缓存文件  
                byte[] buffer = new byte[1024];   
                int len = 0;  
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {  
                    outputStream.write(buffer, 0, len);   
                }  
                inputStream.close();  
                outputStream.close();  
                part.renameTo(file);
                Uri uri = Uri.fromFile(file);  
                return uri;  
            }      
        }  
        // Reached only when the image request answers with a status other than 200, in which case
        // no file is written.
        return null;  
    }  
}
