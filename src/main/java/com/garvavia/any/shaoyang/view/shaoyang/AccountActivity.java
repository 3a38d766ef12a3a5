package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;

public class AccountActivity extends Activity {
}
