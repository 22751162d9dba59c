/*
 * Tracks battery broadcasts for the service and keeps derived values in static fields of this
 * class and of PbApplication. The constructor registers BatteryReceiver for ACTION_BATTERY_CHANGED
 * and starts a TempPollTask thread that makes a single mode-0 update. Each broadcast scales the
 * temperature extra and, when it changed, feeds it to updateLevel with mode 1 and posts an
 * IntTracker; it also records whether the device is plugged into AC or USB. Both callers reach
 * updateLevel through PbCleanerLocalService.batteryMonitor, so nothing is updated while that field
 * is null.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.model.IntTracker;
import com.apps.speed.phone.boost.common.util.BatteryUtils;
import com.apps.speed.phone.boost.main.PbApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {
   private static BatteryMonitor instance;
   /**
    * Shared by all instances; 0 means not yet set, and applyLevel then seeds the value from level.
    */
   private static int estimatedLevel;
   private static int baseLevel;
   private final int updateInterval;
   private final BroadcastReceiver receiver;
   private PbCleanerLocalService service;
   private long lastUpdateTime;
   private long lastLevelTime;
   private boolean charging;

   private BatteryMonitor(PbCleanerLocalService service) {
      this.charging = false;
      // 900000 ms is 15 minutes, the age after which a mode-0 update replaces estimatedLevel
      // outright.
      this.updateInterval = 900000;
      this.receiver = new BatteryReceiver(this);
      this.service = service;
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
      this.service.registerReceiver(this.receiver, filter);
      (new Thread(new TempPollTask(this))).start();
   }

   /**
    * The service is used only by the first call; later calls return the existing instance.
    */
   public static BatteryMonitor getInstance(PbCleanerLocalService service) {
      if(instance != null) {
         return instance;
      } else {
         instance = new BatteryMonitor(service);
         return instance;
      }
   }

   /**
    * Unregisters the battery receiver and drops the shared instance, so a recreated service gets a
    * new one.
    */
   public final void release() {
      this.service.unregisterReceiver(this.receiver);
      if(instance == this) {
         instance = null;
      }
   }

   private final void updateLevel(int level, int mode) {
      this.applyLevel(level, mode, 0);
   }

   /**
    * Modes 0, 1 and 2 update estimatedLevel, batteryLevel and lastLevelTime and then baseLevel;
    * mode 3 jumps straight to baseLevel; any other mode returns with nothing changed. Every mode
    * that reaches the common block leaves batteryLevel equal to estimatedLevel, replacing what
    * case 0 wrote. Example with both levels at 0, level 32 and decrease 0: estimatedLevel,
    * batteryLevel and baseLevel all become 32.
    */
   private final void applyLevel(int level, int mode, int decrease) {
      adjust:
      {
         switch(mode) {
            case 0:
               if(System.currentTimeMillis() - this.lastLevelTime > this.updateInterval) {
                  BatteryMonitor.estimatedLevel = level;
                  PbApplication.batteryLevel = level;
                  break;
               }
               if(level > BatteryMonitor.estimatedLevel) {
                  // Math.random() * 10 % 3 lies in [0, 3), so adding 1 and truncating subtracts 1,
                  // 2 or 3.
                  PbApplication.batteryLevel = BatteryMonitor.estimatedLevel - (int)(Math.random() * 10.0D % 3.0D + 1.0D);
                  break;
               }
               PbApplication.batteryLevel = level;
               break;
            case 1:
            case 2:
               break;
            case 3:
               // mode 3 only updates the base level
               break adjust;
            default:
               return;
         }

         // From updateLevel decrease is 0, so an estimatedLevel already set stays unchanged here.
         if(BatteryMonitor.estimatedLevel != 0) {
            BatteryMonitor.estimatedLevel -= decrease;
         } else {
            BatteryMonitor.estimatedLevel = level - decrease;
         }

         PbApplication.batteryLevel = BatteryMonitor.estimatedLevel;
         this.lastLevelTime = System.currentTimeMillis();
      }

      if(BatteryMonitor.baseLevel != 0) {
         BatteryMonitor.baseLevel -= decrease;
      } else {
         BatteryMonitor.baseLevel = level - decrease;
      }

      this.lastUpdateTime = System.currentTimeMillis();
   }

   final class TempPollTask implements Runnable {
      final BatteryMonitor owner;

      TempPollTask(BatteryMonitor owner) {
         this.owner = owner;
      }

      @Override
      public final void run() {
         if(PbCleanerLocalService.batteryMonitor != null) {
            PbCleanerLocalService.batteryMonitor.updateLevel(BatteryUtils.getTemperature(this.owner.service.getApplicationContext()), 0);
         }
      }
   }

   final class BatteryReceiver extends BroadcastReceiver {
      final BatteryMonitor owner;

      BatteryReceiver(BatteryMonitor owner) {
         this.owner = owner;
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // scale the reading down to 100 or less
            if(temperature > 0) {
               // 325 becomes 32 and 1000 becomes 100; a zero or negative reading skips the loop.
               while(temperature > 100) {
                  temperature /= 10;
               }
            }

            // Zero or unchanged readings are skipped, so each IntTracker carries a new temperature
            // together with the batteryLevel just computed.
            if(temperature != 0 && PbApplication.lastTemperature != temperature && PbCleanerLocalService.batteryMonitor != null) {
               PbCleanerLocalService.batteryMonitor.updateLevel(temperature, 1);
               IntTracker tracker = new IntTracker(temperature);
               tracker.setCurrent(PbApplication.batteryLevel);
               EventBus.getDefault().post(tracker);
               PbApplication.lastTemperature = temperature;
            }

            // A missing plugged extra defaults to AC and counts as charging; any other value,
            // including 0 for unplugged, clears charging.
            switch(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)) {
               case BatteryManager.BATTERY_PLUGGED_AC:
               case BatteryManager.BATTERY_PLUGGED_USB:
                  this.owner.charging = true;
                  break;
               default:
                  this.owner.charging = false;
            }
         }
      }
   }
}
