/*
 * Passes the windowClosing event of one BadKeyPopupDialog to its closeDialog, so the window's
 * close control hides and disposes that dialog.
 */
package com.taltavel.install.general;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowAdapter extends WindowAdapter
{
  final BadKeyPopupDialog dialog;
  CloseWindowAdapter(BadKeyPopupDialog dialog)
  {
    this.dialog = dialog;
  }
  public void windowClosing(WindowEvent evt)
  {
    dialog.closeDialog(evt);
  }
}
