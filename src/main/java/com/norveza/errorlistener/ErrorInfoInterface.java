/*
 * Declares accessors for an error's content text and error URL.
 */
package com.norveza.errorlistener;

public interface ErrorInfoInterface {
      public String getContent();
     public String getErrUrl();
     public   void setContent(String content);
     public   void setErrUrl(String eurl);
}
