package com.callatro.esmartfans.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.esmartfans.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

/**
 * A toolbar over a web page. Subclasses build agentWeb in onViewCreated with the root view
 * (`container`) as the web view's parent, then call initView.
 */
public class AgentWebFragment extends Fragment {

    ImageView toolbarBack;
    View viewLine;
    ImageView ivFinish;
    TextView toolbarTitle;
    Toolbar toolbar;
    LinearLayout container;

    protected AgentWeb agentWeb;
    private Unbinder unbinder;

    /**
     * Shows the page title in the toolbar.
     */
    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The web view can outlive the fragment's views, which are unbound in onDestroyView.
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agentweb, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * JavaScript is on, since the pages talk to the app through the bridge.
     */
    protected IAgentWebSettings getSettings() {
        return new IAgentWebSettings() {
            @Override
            public void toSetting(WebView webView) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
        };
    }

    /**
     * Toolbar back goes one page back, or closes the screen on the first page; the close icon
     * closes the screen. Needs agentWeb.
     */
    protected void initView(View view) {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agentWeb.back()) {
                    closeActivity();
                }
            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void closeActivity() {
        // WebActivity.onBackPressed finishes it and also takes it off ActivityStack.
        requireActivity().onBackPressed();
    }

    public String getUrl() {
        return getArguments().getString("url_key");
    }

    /**
     * True when the key was used: the back key while the page history has an earlier page.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // agentWeb is null until the fragment's view has been created.
        return agentWeb != null && agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
