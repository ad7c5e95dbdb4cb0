/*
 * Shared base for the phone-number activities. It owns a Downloader that lives only between
 * onResume and onPause, and it calls the subclass's refreshList on every resume. It posts toasts
 * through a Handler that subclasses must assign. The current contact is held in a protected field
 * that subclasses set through setContact.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

/**
 * Базовый класс для активити для добавления номеров телефонов.
 */
public abstract class MegafonActivity extends MetricaActivity {
	
	/**
	 * Dialog ids passed to showDialog; the add-contact subclass uses CODE_TWO for a single contact
	 * and CODE_FOUR for a choice between several.
	 */
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR = 4;
	
	protected static final String CURRENT_CONTACT_KEY = "megafon.contact.current";
	
	protected MegafonContact contact;
	public Downloader downloader;
	protected Context context;
	protected ProgressDialog progressDialog;
	protected Handler handler;

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new Downloader is built on resume because onPause stops it and drops the reference.
		if (downloader == null) {
			downloader = new Downloader(this);
		}
		context = this;
		
		// Called on every resume, so the list is rebuilt after returning from another screen.
		refreshList();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (downloader != null) {
			downloader.stop();
			downloader = null;
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
	/**
	 * Показать сообщение.
	 * 
	 * @param id идентификатор строки
	 */
	public void showToast(final int id) {
		// With no handler assigned, the toast is silently dropped; subclasses set handler from a
		// view before showing messages.
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(MegafonActivity.this, id, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * Показать сообщение с уведомлением об отсутствии сети.
	 */
	public void showNotice() {
		runOnUiThread(new Runnable() {
			public void run() {
				showToast(R.string.megafon_network_error);
			}
		});
	}

	/**
	 * Обновить список телефонов и фильтр.
	 */
	public abstract void refreshList();

	/** 
	 * Установить текущий контакт.
	 * 
	 * @param contact контакт
	 */
	public void setContact(MegafonContact contact) {
		this.contact = contact;
	}
	
}
