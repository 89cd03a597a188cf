package com.ixlerix.puzzview.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlerix.puzzview.R;

/**
 * 隐私条款页面，从 assets 目录加载 HTML 显示
 */
public class YstkActivity extends BaseActivity{
    String html = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            " <head>\n" +
            "  <meta charset=\"UTF-8\">\n" +
            "  <meta name=\"Generator\" content=\"EditPlus®\">\n" +
            "  <meta name=\"Author\" content=\"\">\n" +
            "  <meta name=\"Keywords\" content=\"\">\n" +
            "  <meta name=\"Description\" content=\"\">\n" +
            "  <title>Document</title>\n" +
            " </head>\n" +
            " <body>\n" +
            "                       隐私政策\n" +
            "\n" +
            "文档更新时间：2020年11月30日\n" +
            "<br>\n" +
            "　　 感谢您使用「图片拼接」，我们非常重视用户的隐私。您在使用我们的服务时，我们希望通过本《隐私政策》+\n" +
            "            \"<br>\\n\" 向您说明，根据《网络安全法》和全国信息安全标准化技术委员会《网络安全实践指南》，+\n" +
            "            \"<br>\\n\" 结合本应用的实际功能需求，制定并解释以下的用户和隐私协议：\n" +
            "<br>\n" +
            "一、我们不收集和收集的信息\n" +
            "<br>\n" +
            "1. 我们不收集个人识别信息：\n" +
            "<br>\n" +
            "　　我们不收集您的姓名、住址、电子邮件、电话号码等个人身份信息。\n" +
            "<br>\n" +
            "　　我们不收集您手机设备上的通讯录、通话记录、短信、日程、存储的文件。\n" +
            "<br>\n" +
            "　　我们不收集您使用过的应用程序、服务或网站的信息。\n" +
            "<br>\n" +
            "2. 我们可能收集以下非个人识别信息：\n" +
            "<br>\n" +
            "　　您使用本应用时产生的操作和日志信息。\n" +
            "<br>\n" +
            "　　您可以在出现系统权限提示时选择拒绝，阻止我们收集这些非个人识别信息。\n" +
            "    <br>\n" +
            "二、我们如何使用收集的信息\n" +
            "<br>\n" +
            "1. 个性化用户体验：我们可能会使用您的非个人识别信息来了解用户的行为习惯数据、用户组成和其他趋势。\n" +
            "<br>\n" +
            "2. 帮助开发新的功能：我们可能会使用非个人识别信息来提供、维护、改进和修改应用程序、服务，并开发新的功能和服务。\n" +
            "<br>\n" +
            "3. 除以上两点以外，我们对从您那里收集到的信息不作任何其它用途。\n" +
            "<br>\n" +
            "三、信息泄漏的风险\n" +
            "<br>\n" +
            "1. 我们不收集您的身份等个人识别信息，因此我们不会泄露您的个人识别信息。\n" +
            "<br>\n" +
            "2. 我们可能会将非个人识别信息上传给我们信任的合作伙伴以获取相关服务或支持，比如广告商或统计分析商，+\n" +
            "            \"<br>\\n\" 但这些合作伙伴会遵守本隐私政策和相关隐私法。我们也不会将任何非个人识别信息与个人信息组合在一起+\n" +
            "            \"<br>\\n\" （例如将您的姓名与您的用户设备号码相结合）。\n" +
            "<br>\n" +
            "四、本软件使用到的敏感权限说明\n" +
            "<br>\n" +
            "1. 地理位置信息\n" +
            "<br>\n" +
            "　　我们应用没有获取用户的地址位置权限，我们不会出于任何恶意目的获取用户的位置信息，我们只使用它提供更优质的服务，+\n" +
            "            \"<br>\\n\" 改善用户体验，比如提供个性化的推荐和搜索结果。我们不保存任何用户的位置信息。\n" +
            "<br>\n" +
            "2. 访问设备上的照片、媒体和文件\n" +
            "<br>\n" +
            "　　我们需要此权限只用于下载、保存和分享图片，我们不读取或访问任何与本应用无关的文件信息。\n" +
            "<br>\n" +
            "3. 使用悬浮窗权限\n" +
            "<br>\n" +
            "我们应用中需要使用到悬浮窗功能，仅用于用户在本应用以外的屏幕中截图使用，我们不做其他用途。\n" +
            "<br>\n" +
            "\n" +
            "<br>\n" +
            "五、第三方收集的信息\n" +
            "<br>\n" +
            "　　我们可能在应用内提供一些指向第三方网站的链接，也可能带有其他公司的广告。当您单击进入第三方链接时，+\n" +
            "            \"<br>\\n\" 您可能会离开我们的应用程序和服务。我们不会收集您的信息，但无法为这些第三方网站的隐私政策负责，+\n" +
            "            \"<br>\\n\" 无论这些网站是否与本软件相关联。\n" +
            "<br>\n" +
            "六、第三方合作伙伴收集的信息\n" +
            "<br>\n" +
            "　　我们可能会与第三方广告合作伙伴（包括但不限于腾讯、百度等）合作，为您提供个性化、精准化的广告服务，+\n" +
            "            \"<br>\\n\" 这些合作伙伴可能会收集硬件和软件信息，例如IP地址、设备ID和类型、设备语言、操作系统、+\n" +
            "            \"<br>\\n\" 时区以及与Cookie或其他可能唯一标识您设备的技术相关联的标识符，我们不对这部分信\n" +
            "<br>息负责。\n" +
            "<br>\n" +
            "七、信息安全\n" +
            "<br>\n" +
            "　　我们非常重视保护您信息安全。我们不会收集您的个人识别信息，因此会确保您这些个人信息的绝对安全；我们会采用行政、+\n" +
            "            \"<br>\\n\" 物理、技术等手段保护，但受限于目前移到互联网行业的发展现状，可能无法完全确保您的非个人识别信息在未经授权的情况下被访问和使用。\n" +
            "<br>\n" +
            "八、敏感信息\n" +
            "<br>\n" +
            "　　我们会采取一定的措施拒绝您向我们发送的任何敏感信息，例如民族、政治、宗教信仰、健康、性取向、犯罪背景等，+\n" +
            "            \"<br>\\n\" 也要求您不要主动搜索和发送这些内容。\n" +
            "<br>\n" +
            "九、隐私政策的修改\n" +
            "<br>\n" +
            "　　本隐私政策可能会不定期更改，我们将根据具体情况为您提供更新通知，若您在更改后继续使用本应用+\n" +
            "            \"<br>\\n\" 则意味着您接受这些更改。\n" +
            " </body>\n" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first so the activity is initialised before any content
        // view is set.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call. Otherwise the lookups return
        // null and the setOnClickListener call on the next line throws NullPointerException.
        setContentView(R.layout.activity_ysitk);
        // The back icon finishes this activity, returning to whichever screen started it.
        findViewById(R.id.iv_top_back).setOnClickListener(v -> finish());

        // The id must refer to a WebView in activity_ysitk, or the assignment throws
        // ClassCastException.
        WebView webView = findViewById(R.id.webview);
        //通过WebSettings对WebView进行常用设置
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on so scripts inside the loaded asset page can run.
        settings.setJavaScriptEnabled(true);//设置可用JavaScript
        // This lets the page's scripts open new windows through window.open without a user
        // gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置javascript打开新窗

        // DOM storage gives the page's scripts localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setUseWideViewPort(true);//支持viewport宽度设置
        // Together with the wide viewport setting, the page is laid out at the width its viewport
        // meta tag asks for, or a wide default, and then starts zoomed out so that whole width
        // fits the screen.
        settings.setLoadWithOverviewMode(true);//设置缩小内容以适应屏幕
        // Built-in zoom lets the user pinch to enlarge text that the fit-to-screen setting has
        // shrunk.
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // NARROW_COLUMNS rewraps text blocks to be no wider than the screen where it can, so
        // zoomed-out text stays readable without sideways scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //隐藏WebView中的水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // The vertical scrollbar is drawn over the content instead of taking width away from it.
        webView.setVerticalScrollbarOverlay(true);
        //滚动条覆盖显示在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        //加载asset目录下的html文件
        webView.loadUrl("file:///android_asset/fm_app_terms.html");
    }
}
