/*
 * Inflates a disclaimer panel from a ViewStub in the host activity and fills it from a
 * BookContentDisclaimerInfo: book name, author, cover image and the chapter source link. It also
 * fills an optional "more sources" link and the HTML disclaimer text. Data is accepted only
 * through initInfo, which stores the first info it receives and renders it once; incomplete info
 * is discarded so that a later call can retry. Every link is a MySpan, so all link clicks, like
 * the jump button, go through intentToWeb. The goto button and dismissDisclaimer hide the stub,
 * and isVisible reports that state.
 */
package com.norveza.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.UcTools;
import com.norveza.cont3.R;
import com.sq.sdk.log.Log4an;

public class BookContentDisclaimerController implements View.OnClickListener {

    private Activity context;
    private BookContentDisclaimerInfo info = null;
    private AsyncImageLoader loader;
    private ViewStub vs;
    private boolean isVisible;

    public BookContentDisclaimerController(Activity context,
            BookContentDisclaimerInfo info) {
        this.context = context;
        loader = new AsyncImageLoader();
        // Making the stub visible inflates the layout at once, so the findViewById calls in
        // showDisclaimer can reach the panel's views; the panel stays shown, with its loading
        // view, until valid info arrives.
        vs = (ViewStub) context.findViewById(R.id.bookcontent_viewstub_diclaimer);
        vs.setLayoutResource(R.layout.view_bookcontent_disclaimer);
        vs.setVisibility(View.VISIBLE);
        isVisible = true;
        initInfo(info, false);
    }

    /**
     * Builds a fixed-host URL by concatenating both ids without escaping; a null id becomes the
     * text "null".
     */
    public static String getDefaultSourceUrl(String bookid, String chapterid) {
        return "http://read.example/view.php?bid=" + bookid + "&chapterid="
                + chapterid + "&v=2";
    }

    /**
     * 初始化信息
     * 
     * @param info
     */
    public void initInfo(BookContentDisclaimerInfo info, boolean emptyHidden) {
        // Once valid info has been rendered, later calls are ignored; showDisclaimer resets the
        // field to null for incomplete info, so the next call is tried again.
        if (this.info == null) {
            this.info = info;
            showDisclaimer(emptyHidden);
        }
    }

    private void showDisclaimer(boolean emptyHidden) {
        // All three fields (book name, chapter source url and disclaimer text) must be non-empty;
        // if any is missing, the panel is hidden only when the caller asks for that, and the
        // constructor never asks.
        if (info == null || TextUtils.isEmpty(info.getBookName())
                || TextUtils.isEmpty(info.getChapterSourceUrl()) || TextUtils.isEmpty(info.getDisclaimerText())) {
            info = null;
            if(emptyHidden) {
                dismissDisclaimer();
            }
            return;
        }
        
        // Every occurrence of "contentsite=" gets the chapter source url appended, e.g.
        // "contentsite=" becomes "contentsite=" followed by that url. The result is written back
        // into info, which is safe because the guard in initInfo renders it only once.
        info.setDisclaimerText(info.getDisclaimerText().replaceAll("contentsite=", "contentsite=" + info.getChapterSourceUrl()));
        
        try {
            Log4an.d("jin.BookContentDisclaimerController",info.getBookName());
            Log4an.d("jin.BookContentDisclaimerController",info.getAuthor());
            Log4an.d("jin.BookContentDisclaimerController",info.getImgUrl());
            Log4an.d("jin.BookContentDisclaimerController",info.getChapterSourceUrl());
            Log4an.d("jin.BookContentDisclaimerController",info.getMoreSourcesUrl());
            Log4an.d("jin.BookContentDisclaimerController",info.getDisclaimerText());
            
            context.findViewById(R.id.bookcontent_disclaimer_loading).setVisibility(View.GONE);
            ((TextView) context
                    .findViewById(R.id.disclaimer_jump_url_text))
                    .setText(info.getChapterSourceUrl());
            ((TextView) context
                    .findViewById(R.id.disclaimer_bookname)).setText(info
                    .getBookName());
            ((TextView) context
                    .findViewById(R.id.disclaimer_author)).setText("作者："
                    + info.getAuthor());
            final View imgView = context
                    .findViewById(R.id.disclaimer_img);

            // A non-null return is used immediately below, and the callback sets the background if
            // the loader delivers a drawable later.
            Drawable cacheDrawable = loader.loadDrawable(info.getImgUrl(),
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(
                                Drawable imageDrawable,
                                String imageUrl) {
                            if (imageDrawable != null) {
                                imgView.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    }, 0,
                    context.getApplicationContext());
            
            if (cacheDrawable == null) {
                try {
                    if ((info.getImgUrl() != null && info.getImgUrl()
                            .length() != 0)
                            && !info.getImgUrl().startsWith("http://")) {
                        cacheDrawable = Drawable.createFromPath(info
                                .getImgUrl());
                    }
                } catch (Exception e) {

                }
            }
            if (cacheDrawable == null) {
                imgView.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.default_img));

            } else {
                imgView.setBackgroundDrawable(cacheDrawable);
            }
            context.findViewById(R.id.disclaimer_jump_btn)
                    .setOnClickListener(this);
            context.findViewById(R.id.disclaimer_goto_bookcontent)
                    .setOnClickListener(this);
            
            TextView moreSourcesTextView = (TextView) context.findViewById(R.id.disclaimer_more_sources);
            // The whole existing label text becomes a single link to the more-sources url; without
            // that url the label is hidden.
            if(!TextUtils.isEmpty(info.getMoreSourcesUrl())) {
                moreSourcesTextView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text=moreSourcesTextView.getText();
                SpannableString sp = new SpannableString(text);
                sp.setSpan(new MySpan(info.getMoreSourcesUrl()),0,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                moreSourcesTextView.setText(sp);
            } else {
                moreSourcesTextView.setVisibility(View.GONE);
            }

            TextView chapterSourceTextView = (TextView) context.findViewById(R.id.disclaimer_click_chapter_url);
            chapterSourceTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The full chapter source url is displayed and made clickable across its whole length.
            SpannableString sp = new SpannableString(info.getChapterSourceUrl());
            sp.setSpan(new MySpan(info.getChapterSourceUrl()),0,info.getChapterSourceUrl().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chapterSourceTextView.setText(sp);
            
            TextView disclaimerTextView = (TextView) context
                    .findViewById(R.id.disclaimer_text);
            disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spanned = Html.fromHtml(info.getDisclaimerText()); // 含有<a ...>的字符串
            // The link positions are read from the parsed HTML before clearSpans wipes every span,
            // including other HTML styling. Each link is then re-added as a MySpan over the same
            // range, so it opens through intentToWeb instead of the default URLSpan handling.
            URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
            SpannableStringBuilder spb = new SpannableStringBuilder(spanned);
            spb.clearSpans(); // 销毁默认的url点击状态
            for (URLSpan url : urls) {
                spb.setSpan(new MySpan(url.getURL()),spanned.getSpanStart(url),spanned.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            disclaimerTextView.setText(spb);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disclaimer_jump_btn: {
                // info is non-null here because the listeners are attached only after validation
                // has passed.
                intentToWeb(info.getChapterSourceUrl());
                break;
            }
            case R.id.disclaimer_goto_bookcontent: {
                dismissDisclaimer();
                break;
            }
        }
    }

    public void intentToWeb(String url) {
        try {
            UcTools.jumpToUc(context, url, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissDisclaimer() {
        try {
            // After inflation, the stub passes the visibility change on to the inflated panel.
            if(vs != null){
                vs.setVisibility(View.GONE);
                isVisible = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * This reflects only the show and hide calls made through this controller.
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Clickable span that opens its own url through intentToWeb and draws in a fixed link colour.
     */
    class MySpan extends ClickableSpan
    {
        private String url;

        public MySpan(String url)
        {
            this.url = url;
        }

        @Override
        public void onClick(View widget)
        {
            if (widget != null)
                intentToWeb(url);
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // The super call keeps the default link styling, such as the underline, and only the
            // colour is overridden.
            super.updateDrawState(ds);
            ds.setColor(0xff929fa6);
        }
    }
}
