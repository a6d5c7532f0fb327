/*
 * Shows the activity_wm_home_page layout, registers itself with AppActivityManager through a
 * SoftReference, and finds the login, second and third buttons. Each button gets a click listener
 * whose body is empty, so a click runs no code of this class. The private init, update, refresh
 * and load methods also have empty bodies, and onCreate calls none of them.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

public class WMHomePageActivity extends BaseActivity{
    private Button loginButton;
    private Button secondButton;
    private Button thirdButton;
    private String TAG="在线辅导";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wm_home_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        loginButton = (Button) findViewById(R.id.btn_login);
        secondButton = (Button) findViewById(R.id.btn_2);
        thirdButton = (Button) findViewById(R.id.btn_3);


        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initLoginView(){

    }

    private void initSecondView(){

    }

    private void initThirdView(){

    }

    private void updateTitles(){

    }
    private void refreshButtons(){

    }
    private void loadLoginState(){

    }

}
