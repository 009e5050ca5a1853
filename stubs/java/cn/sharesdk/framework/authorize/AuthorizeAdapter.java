package cn.sharesdk.framework.authorize;

/*
 * Stand-in for ShareSDK's AuthorizeAdapter, which is not served: the hook into ShareSDK's authorize page.
 * That page is not available here, so there is no logo to hide.
 */
public class AuthorizeAdapter {

    public void onCreate() {
    }

    protected void hideShareSDKLogo() {
    }
}
