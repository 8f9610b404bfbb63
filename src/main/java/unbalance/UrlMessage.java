/*
 * Carries a URL that MainHandler opens with an ACTION_VIEW intent.
 */
package unbalance;

class UrlMessage {
    String url;

    UrlMessage(String url_) {
        url = url_;
    }
};
