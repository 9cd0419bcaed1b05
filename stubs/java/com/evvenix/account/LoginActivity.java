package com.evvenix.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.app.AppContext;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.support.component.volley.RequestHelper;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in service, which is not available here: a user-name field and a button.
 * The API server (api=user.login) gives the named user's id and token, which go to the user
 * manager, and the IM login starts, before the screen finishes with RESULT_OK; a name it does not
 * know is refused with a toast.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        nameField = new EditText(this);
        nameField.setHint("用户名");
        layout.addView(nameField);
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(this);
        layout.addView(loginButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "user.login");
        params.put("params[name]", nameField.getText().toString().trim());
        RequestHelper.sendRequest(params, ChatNewActivity.API_URL, new Response.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                JSONObject answer = JSON.parseObject(response);
                if ("200".equals(answer.getString("code"))) {
                    JSONObject user = answer.getJSONObject("data");
                    AppContext.getInstance().getUserManager().login(user.getString("user_id"), user.getString("token"));
                    TIMHelper.getInstance().login();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
