/*
 * Base activity whose single static PressAlphaTouchListener is shared by every subclass instance,
 * rather than each activity creating its own.
 */
package com.drarelio.personalhealthrecord.custom;

import android.support.v7.app.AppCompatActivity;

import com.drarelio.personalhealthrecord.util.PressAlphaTouchListener;

public class BaseActivity extends AppCompatActivity
{
    public static final PressAlphaTouchListener helper = new PressAlphaTouchListener();

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String logTag = "BaseActivity";
}
