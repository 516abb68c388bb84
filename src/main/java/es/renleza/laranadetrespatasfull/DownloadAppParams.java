/*
 * Mutable holder bundling one download's URL, user agent, MIME type and size.
 */
package es.renleza.laranadetrespatasfull;

class DownloadAppParams
{

    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    public long contentLength;

}
