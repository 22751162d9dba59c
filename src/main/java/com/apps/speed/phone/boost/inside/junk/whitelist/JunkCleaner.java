/*
 * Deletes junk found by a scan and starts or cancels those scans, all driven by EventBus events;
 * the single instance registers itself when getInstance first builds it. A StartScanEvent waits
 * for the service and launches one JunkScanTask at a time, held in scanner until a finish or
 * cancel event clears it. JunkHolder and JunkItemHolder events name what to clean, and every path
 * goes through removeFile, which tries a shell rm and falls back to removeDirectory and
 * removeSingleFile. Those three share deletedCount, which paces LabelHolder progress events.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.model.IntHolder;
import com.apps.speed.phone.boost.common.model.IntValue;
import com.apps.speed.phone.boost.common.model.LabelHolder;
import com.apps.speed.phone.boost.common.model.Marker;
import com.apps.speed.phone.boost.common.model.ProcessGroup;
import com.apps.speed.phone.boost.common.util.AppInfoLoader;
import com.apps.speed.phone.boost.common.util.CacheUtils;
import com.apps.speed.phone.boost.common.util.FileUtils;
import com.apps.speed.phone.boost.common.util.JunkScanner;
import com.apps.speed.phone.boost.common.util.ShellUtils;
import com.apps.speed.phone.boost.inside.junk.bean.JunkItemNode;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkChildGroup;
import com.apps.speed.phone.boost.inside.junk.model.JunkChildItem;
import com.apps.speed.phone.boost.inside.junk.model.JunkCleanFinishedEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkCleanReminderEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkCollection;
import com.apps.speed.phone.boost.inside.junk.model.CleanReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.CleanQueryEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkHolder;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkItemHolder;
import com.apps.speed.phone.boost.inside.junk.model.JunkScanCancelEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkScanFinishedEvent;
import com.apps.speed.phone.boost.inside.junk.model.StartScanEvent;
import com.apps.speed.phone.boost.main.PbApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class JunkCleaner {
   private static final String TAG = JunkCleaner.class.getSimpleName();
   private static JunkCleaner instance;
   /**
    * While false, removeFile skips the shell rm step and only the Java deletion runs.
    */
   public static boolean canRemove;
   /**
    * Progress is posted once per this many counted deletions; with 10, the 10th, 20th and 30th
    * each may post a LabelHolder.
    */
   private int checkInterval;
   /**
    * Set by a JunkScanCancelEvent and cleared at the start of startScan; it is the only way out of
    * the readiness wait there.
    */
   private boolean cancelled;
   private int deletedCount;
   JunkItemNode junkNode;
   /**
    * While non-null, startScan does nothing, so a second StartScanEvent cannot start a parallel
    * scan.
    */
   JunkScanTask scanner;
   /**
    * Read from the recycle_bin preference at the start of each clean request; when true,
    * removeFile skips the shell step and removeSingleFile may hand large files to the recycle bin
    * first.
    */
   boolean recycleBinEnabled;
   AppInfoLoader pathProvider;
   private PbCleanerLocalService service;
   List adFolders;

   private JunkCleaner(PbCleanerLocalService service) {
      this.junkNode = new JunkItemNode();
      this.cancelled = false;
      this.checkInterval = 10;
      this.pathProvider = null;
      this.scanner = null;
      this.recycleBinEnabled = false;
      this.service = service;
      this.pathProvider = new AppInfoLoader(service);
      this.adFolders = this.pathProvider.getPaths();
      // EventBus throws if an object registers twice, so the check avoids that.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      PbApplication application = (PbApplication)service.getApplication();
      Long date = System.currentTimeMillis();
      // remind when the last junk clean is more than three days old
      if(application.getPreferences().contains("last_junkclean_date")) {
         if(date - Long.parseLong(application.getPreferences().getString("last_junkclean_date", "0")) > 259200000L) {
            EventBus.getDefault().post(new JunkCleanReminderEvent());
         }
      } else {
         // A missing stored date counts as overdue, so a first run also gets the reminder.
         EventBus.getDefault().post(new JunkCleanReminderEvent());
      }

   }

   /**
    * The service is used only by the first call; later callers get the existing instance whatever
    * they pass.
    */
   public static JunkCleaner getInstance(PbCleanerLocalService service) {
      if(instance != null) {
         return instance;
      } else {
         instance = new JunkCleaner(service);
         return instance;
      }
   }
   /**
    * Posts the name of a deleted path so listeners can show progress. It takes no lock, so a
    * scan start waiting for the service does not hold up a clean's progress.
    */
   private void notifyDeleted(String name) {
      EventBus.getDefault().post(new LabelHolder(name));
   }
   
   /**
    * synchronized, so StartScanEvents from different threads run one after another; a later one
    * returns at once while scanner is still set.
    */
   private synchronized void startScan() {
      this.cancelled = false;
      if(this.scanner == null) {
         PbApplication application = (PbApplication)this.service.getApplicationContext();
         HashSet pendingSet;
         if(application == null) {
            pendingSet = new HashSet();
         }
         else {
            pendingSet = application.getPendingSet();   
         }

         // wait until the service is ready, unless the scan gets cancelled
         while(!this.service.isReady() || !this.service.isSupportRunning()) {
            // The cancel handler is not synchronized, so it can set cancelled while this loop
            // sleeps, which polls every 20 ms.
            if(this.cancelled) {
               return;
            }

            SystemClock.sleep(20L);
         }

         // Holding the JunkScanner lock means the roots, directories and package data are read and
         // the task started while no other block synchronized on that lock runs.
         synchronized(JunkScanner.getInstance().getLock()) {
            this.scanner = new JunkScanTask(this.service, this.adFolders, this.service.getScanner().getStorageRoots(),
                  pendingSet, this.service.getPackageSet(), this.service.getPackageLabels(),
                  this.service.getScanner().getAppDirs(), this.service.getScanner().getDataDirs());
            scanner.start();
         }

      }
   }

   /**
    * Deletes a path in two stages: a shell rm -r on API 14 or later when the recycle bin is off
    * and canRemove is true, then removeDirectory's Java walk if the path still exists. Throwables
    * from the shell stage are printed and the fallback still runs.
    */
   private void removeFile(File file, boolean notify) {
      try {
         if(Build.VERSION.SDK_INT < 14) {
         }
         else if (this.recycleBinEnabled || !canRemove) {
         }
         else {
            String absolutePath = file.getAbsolutePath();
            // Empty paths, the root "/" and paths that no longer exist never reach the shell.
            if(!TextUtils.isEmpty(absolutePath) && !absolutePath.trim().equals("/") && new File(absolutePath).exists()) {
               // quote the path so spaces and shell characters stay part of it
               String quotedPath = "'" + absolutePath.replace("'", "'\\''") + "'";
               ShellUtils.execute("rm -r " + quotedPath);
               this.deletedCount++;
               // Posts for the first deletion and then every checkInterval-th, so with 10 the 1st,
               // 10th and 20th report, each after a 20 ms pause.
               if(notify && (this.deletedCount % this.checkInterval == 0 || this.deletedCount <= 1)) {
                  SystemClock.sleep(20L);
                  this.notifyDeleted(absolutePath);
               }    
            }
         }
      }
      catch (Throwable e) {
         e.printStackTrace();
      }

      // Also reached when the shell stage was skipped or failed, so below API 14, with the recycle
      // bin on or while canRemove is false, deletion is done entirely in Java.
      if (file.exists()) {
         this.removeDirectory(file, notify);
      }
   }

   private void removeDirectory(File dir, boolean notify) {
      LinkedList pending = new LinkedList();

      // An OutOfMemoryError outside the inner try ends the removal early, leaving whatever is not
      // yet deleted.
      try {
         File[] files = dir.listFiles();
         // A null listing means dir is a plain file or cannot be read, so it goes to
         // removeSingleFile.
         if (files != null) {
            for (int i = 0; i < files.length; ++i) {
               if (files[i].isDirectory()) {
                  pending.add(files[i]);
               }
               else {
                  this.removeSingleFile(files[i], notify);
               }
            }

            // walk breadth-first: files go at once, directories are kept and deleted deepest first
            LinkedList directories = new LinkedList();
            while (!pending.isEmpty()) {
               File current = (File) pending.removeFirst();
               // An entry that is no longer a directory when dequeued falls through to
               // removeSingleFile.
               if (current.isDirectory()) {
                  directories.add(current);
                  // An OutOfMemoryError from this listing only skips this directory's children;
                  // the walk goes on with the queue.
                  try {
                     File[] children = current.listFiles();
                     if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                           if (children[i].isDirectory()) {
                              pending.add(children[i]);
                           } else {
                              this.removeSingleFile(children[i], notify);
                           }
                        }
                     }
                  } catch (OutOfMemoryError e) {
                  }
                  continue;
               }
               this.removeSingleFile(current, notify);
            }

            // For dir/b/c the list holds b then c, so c goes first, then b, and dir itself last
            // below. Each directory counts toward deletedCount even if its delete fails.
            for (int i = directories.size(); i > 0; --i) {
               ++this.deletedCount;
               ((File) directories.get(i - 1)).delete();
               if (notify && this.deletedCount % this.checkInterval == 0) {
                  SystemClock.sleep(20L);
                  this.notifyDeleted(((File) directories.get(i - 1)).getPath());
               }
            }

            pending.clear();
            directories.clear();
            dir.delete();
         } else {
            this.removeSingleFile(dir, notify);
         }
      } catch (OutOfMemoryError e) {
      }
   }

   private void removeSingleFile(File file, boolean notify) {
      ++deletedCount;
      // Files over 512000 bytes (500 KiB), outside thumbnails paths and accepted by
      // FileUtils.isRecyclable go to moveToRecycleBin before the delete below.
      if (recycleBinEnabled && file.length() > 512000L && !file.getPath().contains("thumbnails") && FileUtils.isRecyclable(file.getPath())) {
         FileUtils.moveToRecycleBin(service, file.getPath());
      }
      // Every attempt is counted above, but only a successful delete at a multiple of
      // checkInterval posts progress.
      if (file.delete() && notify && deletedCount % checkInterval == 0) {
         SystemClock.sleep(20L);
         notifyDeleted(file.getPath());
      }
   }

   /**
    * Registered since construction, so this reply shows an instance exists. With no threadMode,
    * EventBus runs each handler here on the posting thread.
    */
   @Subscribe
   public final void onEventAsync(CleanQueryEvent event) {
      EventBus.getDefault().post(new CleanReadyEvent());
   }

   @Subscribe
   public final void onEventAsync(JunkScanCancelEvent event) {
      // Setting cancelled first ends a startScan still waiting for the service.
      this.cancelled = true;
      if(this.scanner != null) {
         this.scanner.cancel();
      }
      else {
         // With no task to cancel, these events are posted directly, in this order.
         EventBus.getDefault().post(new IntHolder(5));
         EventBus.getDefault().post(new IntHolder(3));
         EventBus.getDefault().post(new IntHolder(4));
         EventBus.getDefault().post(new IntHolder(2));
         EventBus.getDefault().post(new Marker());
         EventBus.getDefault().post(new IntValue(2));
      }

      // Cleared in both branches so the next StartScanEvent builds a new task.
      this.scanner = null;
   }

   /**
    * Cleans one BaseJunk; the first matching branch wins, tested in order: type 4 with
    * isClipboard, other type 4, category 1 on API 22 or lower, a JunkChildGroup, type 5,
    * categories 2, 4, 41, 5, 7 and 6 with non-null path lists, then folderPath. With cleanType 1
    * most paths are posted before deletion and a JunkCleanFinishedEvent follows.
    */
   @Subscribe
   public final void onEventAsync(JunkHolder event) {
      this.recycleBinEnabled = ((PbApplication)this.service.getApplication()).getPreferences().getBoolean("recycle_bin", false);
      int cleanType = event.getType();
      // Reset per request so removeFile's cadence restarts and the first shell deletion of this
      // clean reports.
      this.deletedCount = 0;
      BaseJunk junk = event.getJunk();
      if(((JunkEntry)junk.getData()).type == 4 && ((JunkEntry)junk.getData()).isClipboard) {
         ((ClipboardManager)this.service.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
      }
      else if(((JunkEntry)junk.getData()).type == 4) {
         EventBus.getDefault().post(new ProcessGroup(Collections.singletonList(((JunkEntry)junk.getData()).packageName), 3));
      }
      else if(((JunkEntry)junk.getData()).category == 1 && Build.VERSION.SDK_INT <= 22) {
         // Only on API 22 and below; later, a category 1 entry falls through to the later
         // branches.
         CacheUtils.clearSystemCache(this.service);
         if(cleanType == 1) {
            this.notifyDeleted(((JunkEntry)junk.getData()).path);
         }
      }
      else if(junk instanceof JunkChildGroup) {
         // A child group is tested before type 5 and the categories, so it takes this branch
         // whatever its entry says.
         Iterator childIterator = ((JunkChildGroup)junk).getItems().iterator();

         while(childIterator.hasNext()) {
            JunkChildItem child = (JunkChildItem)childIterator.next();
            if(child != null) {
               // Grouped children delete each listed path silently even when cleanType is 1;
               // ungrouped ones pass packageName as the path and report only for cleanType 1.
               if(child.isGrouped) {
                  Iterator pathIterator = child.children.iterator();

                  while(pathIterator.hasNext()) {
                     String path = (String)pathIterator.next();
                     this.removeFile(new File(path), false);
                  }
               }
               else if(child.packageName != null) {
                  if(cleanType == 1) {
                     this.removeFile(new File(child.packageName), true);
                  }
                  else {
                     this.removeFile(new File(child.packageName), false);
                  }
               }
            }
         }
      }
      else if(((JunkEntry)junk.getData()).type == 5) {
         // Type 5 entries are cast to JunkCollection; empty paths are skipped.
         Iterator iterator = ((JunkCollection)junk).getItems().iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(!"".equals(path)) {
               if(cleanType == 1) {
                  this.notifyDeleted(path);
                  this.removeFile(new File(path), true);
               }
               else {
                  this.removeFile(new File(path), false);
               }
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 2 && ((JunkEntry)junk.getData()).pathsType2 != null) {
         // Reached only with a non-null pathsType2; a null list sends the entry on to the later
         // tests.
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType2.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 4 && ((JunkEntry)junk.getData()).pathsType4 != null) {
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType4.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 41 && ((JunkEntry)junk.getData()).pathsType4 != null) {
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType4.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 5 && ((JunkEntry)junk.getData()).pathsType5 != null) {
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType5.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 7 && ((JunkEntry)junk.getData()).pathsType7 != null) {
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType7.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(((JunkEntry)junk.getData()).category == 6 && ((JunkEntry)junk.getData()).pathsType6 != null) {
         Iterator iterator = ((JunkEntry)junk.getData()).pathsType6.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(cleanType == 1) {
               this.notifyDeleted(path);
               this.removeFile(new File(path), true);
            }
            else {
               this.removeFile(new File(path), false);
            }
         }
      }
      else if(junk != null && junk.getData() != null && ((JunkEntry)junk.getData()).folderPath != null) {
         // Deletion here uses notify true for every cleanType; only the extra LabelHolder before
         // it depends on cleanType 1.
         if(cleanType == 1) {
            this.notifyDeleted(((JunkEntry)junk.getData()).folderPath);
         }

         this.removeFile(new File(((JunkEntry)junk.getData()).folderPath), true);
      }

      if(cleanType == 1) {
         // Type 4 entries are handed off as a ProcessGroup or cleared above, so no finished event
         // is posted for them.
         if(((JunkEntry)junk.getData()).type != 4) {
            EventBus.getDefault().post(new JunkCleanFinishedEvent());
         }

      }
   }

   /**
    * Deletes a child group's items silently, grouped ones by their listed paths and others by
    * packageName as a path. Unlike the JunkHolder handler it neither resets deletedCount nor posts
    * a finished event.
    */
   @Subscribe
   public final void onEventAsync(JunkItemHolder event) {
      JunkChildGroup childGroup = event.getChild();
      this.recycleBinEnabled = ((PbApplication)this.service.getApplication()).getPreferences().getBoolean("recycle_bin", false);

      for(Object obj : childGroup.getItems()) {
         JunkChildItem item = (JunkChildItem) obj;
         if(item != null) {
            if(item.isGrouped) {
               for(Object path : item.children) {
                  this.removeFile(new File((String) path), false);
               }
               continue;
            }

            if(item.packageName != null) {
               this.removeFile(new File(item.packageName), false);
            }
         }
      }

   }

   @Subscribe
   public final void onEventAsync(JunkScanFinishedEvent event) {
      // Clearing the task lets the next StartScanEvent start a new scan.
      this.scanner = null;
   }

   /**
    * Runs startScan on the posting thread, which stays blocked while it waits for the service.
    */
   @Subscribe
   public final void onEventAsync(StartScanEvent event) {
      this.startScan();
   }
}
