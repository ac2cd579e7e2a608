/*
 * Gives a content-type function that returns null for every argument.
 */
package com.example.ttnbox.ui.components

object NotificationPanelDefaultContentType : Function1<Any?, Any?> {
  override operator fun invoke(it: Any?) = null
}
