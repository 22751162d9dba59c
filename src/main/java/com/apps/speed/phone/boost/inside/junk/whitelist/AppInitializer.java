/*
 * Builds one shared JunkScanner per process and loads it from the service on a background thread.
 * The first getInstance call runs the constructor, which clears the application's settings-changed
 * flag and starts an InitTask that calls initialize. When loading succeeds, isInitialized turns
 * true and the settings-changed flag is set again, so callers can poll either one to learn that
 * getScanner's scanner is loaded.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.util.JunkScanner;
import com.apps.speed.phone.boost.main.PbApplication;

public final class AppInitializer {
   private static AppInitializer instance;
   private boolean initialized;
   private PbApplication app;
   private PbCleanerLocalService service;
   private JunkScanner scanner;

   private AppInitializer(PbCleanerLocalService service) {
      this.initialized = true;
      this.app = null;
      this.service = service;
      this.app = (PbApplication)service.getApplication();
      this.initialized = false;
      this.app.setSettingsChanged(false);
      this.scanner = new JunkScanner();
      (new Thread(new InitTask(this))).start();
   }

   /**
    * The service is used only by the first call; later calls return the existing instance whatever
    * they pass.
    */
   public static AppInitializer getInstance(PbCleanerLocalService service) {
      if(instance != null) {
         return instance;
      } else {
         instance = new AppInitializer(service);
         return instance;
      }
   }

   /**
    * If load throws, the exception is swallowed, so initialized and the settings-changed flag both
    * keep the false values set before it.
    */
   private void initialize() {
      try {
         this.initialized = false;
         this.scanner.load(this.service);
         this.initialized = true;
         this.app.setSettingsChanged(true);
      } catch (Exception ex) {
         //Ignore
      }
   }

   public final JunkScanner getScanner() {
      return this.scanner;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   final class InitTask implements Runnable {
      final AppInitializer owner;

      InitTask(AppInitializer owner) {
         this.owner = owner;
      }

      @Override
      public final void run() {
         owner.initialize();
      }
   }
}
