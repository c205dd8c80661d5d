/*
 * Wizard page that shows one editable rate table per service level and package type and writes all
 * rates back to config. syncUI reads services, packages, zones, "rateList" and "resellerId" from
 * the shared config and arranges the rates into rateMap, keyed by service level and then package
 * type. It fills in any missing tables with zero charges while keeping known charges, and builds
 * one tab per service level holding a RateTablePanel per package type. syncData flattens every
 * table in rateMap back into "rateList", and InitRatesAction lets a table copy its charges from
 * another panel.
 */
package com.id.client.gui.rate;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.gui.table.RateTableModel;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class RateWizardPage5
    extends WizardPanel {
  private JLabel statusLabel;
  private JTabbedPane tabbedPane;
  private boolean generate;
  /**
   * Indexed [service][package], matching tab order and the order of panels within each tab.
   */
  private RateTablePanel[][] ratePanels = null;
  String resellerId;
  List<ServiceValue> services;
  List<PackageValue> packages;
  List<ZoneValue> zones;
  //Map module = [ServiceValue.serviceLevel : Map [PackageValue.packageType : RateValue[][]]]
  Map<String, Map> rateMap;

  public RateWizardPage5(HashMap config) {
    super(config);
  }

  protected Component buildUI() {
    setTitle(CommonDefs.APP_TITLE + " Rates");

    statusLabel = new JLabel();

    JPanel main = new JPanel(new BorderLayout());
    tabbedPane = new JTabbedPane();
    main.add(tabbedPane, BorderLayout.CENTER);

    return main;
  }

  public void beginFocus() {}

  private ZoneValue findZone(String zoneAbbrev) {
    if (zones == null) {
      return null;
    }

    return (ZoneValue) CommonDefs.getListItem(zones, zoneAbbrev);
  }

  /**
   * Requires a non-null rate list and, when it has entries, a loaded zone list. Rates whose zones
   * are not found, or whose sortIndex lies outside the zone count, are left out.
   */
  public Map createRateMap(List<RateValue> rates) {
    //Map module = [ServiceValue.serviceLevel : Map [PackageValue.packageType : RateValue[][]]]
    Map<String, Map> s = new HashMap();
    if (rates.size() != 0) {
      int zoneSize = zones.size();
      for (RateValue rate : rates) {
        if (rate == null) {
          // don't bother with the null rates
          continue;
        }
        if (s.get(rate.serviceLevel) == null) {
          Map<String, RateValue[][]> p = new HashMap();
          s.put(rate.serviceLevel, p);
        }
        if (s.get(rate.serviceLevel).get(rate.packageType) == null) {
          // Create rate array and fill it with null RateValues
          s.get(rate.serviceLevel).put(rate.packageType,
                                       new RateValue[zoneSize][zoneSize]);
        }
        // Map the RateValue into it's proper place in the array now
        RateValue[][] r = (RateValue[][]) s.get(rate.serviceLevel).get(rate.
            packageType);
        ZoneValue fromZone = findZone(rate.fromZone);
        ZoneValue toZone = findZone(rate.toZone);
        if (fromZone != null && toZone != null) {
          if (fromZone.sortIndex < zoneSize && toZone.sortIndex < zoneSize) {
            // Columns run in reverse zone order: with 3 zones, a rate from sortIndex 0 to
            // sortIndex 2 lands in r[0][0], and one from 1 to 1 lands in r[1][1].
            r[fromZone.sortIndex][zoneSize - 1 - toZone.sortIndex] = rate;
          }
        }
      }
    }
    else {
      System.out.println("Rate List empty.");
    }
    return s;
  }

  /**
   * Searches every cell of a square array and accepts a match in either direction, so a stored
   * B-to-A rate answers an A-to-B query. The first hit in row order wins.
   */
  private RateValue findExistingRate(String fromZoneAbbrev,
                                           String toZoneAbbrev, RateValue[][] old) {
    if (old == null) {
      return null;
    }

    int len = old.length;
    for (int i = 0; i < len; i++) {
      for (int j = 0; j < len; j++) {
        if (old[i][j] == null) {
          continue;
        }
        if (old[i][j].fromZone.equals(fromZoneAbbrev) &&
            old[i][j].toZone.equals(toZoneAbbrev)) {
          return old[i][j];
        }
        else if (old[i][j].fromZone.equals(toZoneAbbrev) &&
                 old[i][j].toZone.equals(fromZoneAbbrev)) {
          return old[i][j];
        }
      }
    }
    return null;
  }

  /**
   * Builds a fresh table sized to the current zones. Only charges are carried over from old,
   * matched by zone abbreviations rather than by position.
   */
  public RateValue[][] mergeRateValues(ServiceValue s, PackageValue p,
                                     RateValue[][] old) {

    int zoneSize = zones.size();
    int oldLen = (old == null) ? 0 : old.length;
    RateValue[][] rv = new RateValue[zoneSize][zoneSize];
    for (int i=0; i<zoneSize; i++) {
      ZoneValue fz=zones.get(i);
      for (int j=0; j<zoneSize; j++) {
        ZoneValue tz=zones.get(j);
        // The test reduces to j < i, so only pairs with j >= i get a rate, the zone paired with
        // itself included. With 3 zones, row 0 fills columns 2,1,0, row 1 fills columns 1,0 and
        // row 2 fills column 0: six cells whose indices sum to at most 2.
        if (i+(zoneSize-1-j)>=zoneSize) {
          // triangle so we don't do both AB and BA
          continue;
        }
        RateValue existingRate=findExistingRate(fz.zoneAbbrev,tz.zoneAbbrev,old);
        // Every kept cell starts at charge 0, which a pair keeps when no earlier rate matches it.
        rv[i][zoneSize-1-j]=new RateValue(resellerId,fz.zoneAbbrev,tz.zoneAbbrev,s.serviceLevel,p.packageType,0);
          if (existingRate!=null) {
            rv[i][zoneSize-1-j].charge=existingRate.charge;
          }
        }
      }
      return rv;
  }

  /**
   * Builds a rate table for every ServiceLevel and PackageType combination,
   * keeping the charges of rates that already exist.
   */
  public Map createMissingRates() {

    // Works on rateMap in place, so createRateMap must have set it first. Each current service and
    // package pair ends up with a merged table, while keys for levels or types not in the current
    // lists are left as they were.
    for (ServiceValue s: services) {
      if (!rateMap.containsKey(s.serviceLevel)) {
        System.out.println("Rates missing for service: "+s.serviceLevel);
        Map<String,RateValue[][]> packageMap=new HashMap<String,RateValue[][]>();
        rateMap.put(s.serviceLevel,packageMap);
      }
      Map<String,RateValue[][]> packageMap=rateMap.get(s.serviceLevel);
      for (PackageValue p: packages) {
        packageMap.put(p.packageType,mergeRateValues(s,p,packageMap.get(p.packageType)));
      }
    }
    return rateMap;
  }

  public void syncUI() {
    generate = (config.containsKey("generate")) ? (Boolean)
        config.get("generate") : false;
    services = (List) config.get("services");
    packages = (List) config.get("packages");
    zones = (List) config.get("zones");
    List rateList = (List) config.get("rateList");
    resellerId = (String) config.get("resellerId");

    // The order matters: createMissingRates fills gaps in the map that createRateMap has just
    // built from the stored rates.
    rateMap = createRateMap(rateList);
    rateMap = createMissingRates();


    tabbedPane.removeAll();

    // Recreated on each call, along with the tabs removed above, so returning to the page rebuilds
    // everything from config.
    ratePanels = new RateTablePanel[services.size()][packages.size()];
    ArrayList actions = new ArrayList();
    for (int i = 0; i < services.size(); i++) {
      JPanel p = new JPanel(new VerticalFlowLayout());
      for (int j = 0; j < packages.size(); j++) {

        ratePanels[i][j] = new RateTablePanel(services.get(i), packages.get(j),
                                              zones);
        // One copy action per panel, labelled "service -> package".
        actions.add(new InitRatesAction(services.get(i).serviceLevel + " -> " +
            packages.get(j).packageType, ratePanels[i][j]));

        // Never null here, because createMissingRates made an entry for every pair shown.
        RateValue[][] r = (RateValue[][]) rateMap.get(services.get(i).
            serviceLevel).get(packages.get(j).packageType);
        ratePanels[i][j].setRates(r);

        ratePanels[i][j].setBorder(BorderFactory.createTitledBorder(packages.
            get(j).packageType));
        ratePanels[i][j].revalidate();

        p.add(ratePanels[i][j]);
      }
      JScrollPane scroll = new JScrollPane(p);
      tabbedPane.add(services.get(i).serviceLevel, scroll);
    }
    // Set initializers now that all panels are created
    for (int y = 0; y < services.size(); y++) {
      for (int z = 0; z < packages.size(); z++) {
        ratePanels[y][z].setInitializers(actions);
      }
    }
  }

  /**
   * Walks every table in rateMap, including keys not shown in the tabs, and skips the empty cells
   * outside the triangle. The capacity is an upper bound of services × packages × zones², and the
   * list order follows HashMap iteration rather than tab order.
   */
  public void syncData() {
    // Fill config
    ArrayList<RateValue> rateList = new ArrayList(services.size() *
        packages.size() *
        zones.size() *
        zones.size());
    //Map module = [ServiceValue.serviceLevel : Map [PackageValue.packageType : RateValue[][]]]
    for (Map m: rateMap.values()) {
      Iterator iter=m.values().iterator();
      while (iter.hasNext()) {
        RateValue[][] rv=(RateValue[][]) iter.next();
        for (int j=0; j<rv.length; j++) {
          for (int k=0; k<rv[j].length; k++) {
            if (rv[j][k]==null) {
              continue;
            }
            rateList.add(rv[j][k]);
          }
        }
      }
    }
    config.put("rateList", rateList);

    config.remove("error");
    statusLabel.setText("");
  }

  public void setError(String error) {
    statusLabel.setText(error);
  }

  // actions
  class InitRatesAction
      extends AbstractAction {
    String title;
    RateTablePanel from;

    /**
     * Holds the panel whose charges are copied; the label passed to super gets two leading spaces.
     */
    public InitRatesAction(String title, RateTablePanel from) {
      super("  " + title);
      this.from = from;
    }

    /**
     * The event source must be the RateTableModel of the target table. Charges are copied only
     * where both tables have a cell, and the loop expects the target array to span at least as
     * many zones as src. The model is told to update only after all charges are copied.
     */
    public void actionPerformed(ActionEvent e) {
      RateValue[][] src = from.getRates();
      RateTableModel model = (RateTableModel) e.getSource();
      // Copy the charges of the source panel into the target model
      RateValue[][] mod = model.getRates();
      int len = src.length;
      for (int i = 0; i < len; i++) {
        for (int j = 0; j < len; j++) {
          if  ( (mod[i][j] != null) && (src[i][j] != null)) {
            mod[i][j].charge = src[i][j].charge;
          }
        }
      }
      model.update();
    }

    public String toString() {
      // Returns the label given to super, with its leading spaces.
      return (String) getValue(Action.NAME);
    }
  }
}
