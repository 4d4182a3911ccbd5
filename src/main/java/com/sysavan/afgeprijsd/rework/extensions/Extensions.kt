/*
 * Kotlin helpers for screens: enqueuing Retrofit calls with a builder lambda, a Glide image
 * binding, full URLs for backend files, email checks, a click listener for a whole Group, filling
 * a ConstraintLayout, and saving a Realm object. The plain functions marked @JvmName would
 * otherwise compile to the same JVM signature as their extension, whose receiver becomes the first
 * parameter, so they get other names.
 */
package com.sysavan.afgeprijsd.rework.extensions

import android.util.Patterns
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.retrofit.CallHandlers
import io.realm.Realm
import io.realm.RealmObject
import retrofit2.Call

/**
 * CallHandlers is filled in by block and its callback handed on; the inner enqueue is Call's own
 * member, which wins over this extension, so there is no recursion.
 */
fun <T> Call<T>.enqueue(block: CallHandlers<T>.() -> Unit) = enqueue(CallHandlers<T>().apply(block).callback())

@BindingAdapter("imageUrl")
fun loadImageFromUrl(view: ImageView, url: String?) {
    Glide.with(view).load(url).into(view)
}

/** A backend file path becomes a full URL; a value that already holds "http" is kept. */
fun String.toNoFoodWastedString(): String {
    // A substring test anywhere in the value, so an https address is kept too.
    if (contains("http")) return this
    val context = NoFoodWastedApp.instance
    // The three parts are joined with no separator added, so the resources must hold any slashes.
    return context.getString(R.string.url_base) + context.getString(R.string.url_uploadedfile_location) + this
}

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

@JvmName("isValidEmailString")
fun isValidEmail(email: String): Boolean = email.isValidEmail()

/** Sets the listener on every view the group references. */
fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
    // A Group has no children of its own, so each referenced id is looked up in its parent; an id
    // not found there is skipped.
    referencedIds.forEach { (parent as View).findViewById<View>(it)?.setOnClickListener(listener) }
}

@JvmName("setAllOnClickListenerOf")
fun setAllOnClickListener(group: Group, listener: View.OnClickListener?) = group.setAllOnClickListener(listener)

/** Constrains all four edges of view (a child of parent) to parent and applies the set to parent. */
fun ConstraintSet.match(view: View, parent: ConstraintLayout) {
    connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    // Nothing changes on screen until applyTo runs, so it comes after all four connections.
    applyTo(parent)
}

fun <T : RealmObject> T.saveOrUpdateRealmItem() {
    val realm = Realm.getDefaultInstance()
    // copyToRealmOrUpdate needs a primary key on T; it runs inside the transaction, which commits
    // when the block returns.
    realm.executeTransaction { it.copyToRealmOrUpdate(this) }
    realm.close()
}
