/*
 * Second page of the zone wizard, which imports postal-code-to-zone assignments from a text file
 * picked with the Browse button. The page shares the wizard's config map. syncUI reads
 * "importFile" into the path field, and syncData reads the "zones" list to check each zone
 * abbreviation. A successful parse is stored in config as a "zoneMembers" list. Any problem is
 * written to "error" instead, which setError shows in the message label.
 */
package com.id.client.gui.rate;

import com.id.client.ClientDefs;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ZoneWizardPage2 extends WizardPanel{
    private JLabel messageLabel;
    @SuppressWarnings("rawtypes")
    public ZoneWizardPage2(HashMap config){super(config);}

    protected Component buildUI(){
        setTitle(CommonDefs.APP_TITLE + " Edit");
        JPanel p = new JPanel(new BorderLayout(5, 5));
        JTextArea ta = new JTextArea(5, 20);     
        ta.setOpaque(false);
        ta.setBorder(null);
        ta.setText("Select this button if you wish to import values from a file\n\n" +
        		   "The expected format of the file is: postal code:zone");
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setHighlighter(null);
        // The field is assigned here rather than where it is declared, so buildUI must run before
        // syncUI, syncData or beginFocus use it.
        importField = new JTextField(20);
        JButton importButton = new JButton(new BrowseAction());
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p1.add(importField);
        p1.add(importButton);
        
        messageLabel = new JLabel("");
        
        p.add(ta, BorderLayout.NORTH);
        p.add(p1, BorderLayout.CENTER);
        p.add(messageLabel, BorderLayout.SOUTH);
        return p;
    }
    private JTextField importField;

    class BrowseAction extends AbstractAction{
    	public BrowseAction(){
    		super("Browse ...");
    	}

    	public void actionPerformed(ActionEvent e){
    		// A cancelled dialog returns an empty string, which clears the field and makes
    		// syncData skip the import.
    		importField.setText(chooseFile("*", "Any", "Import Postal Codes", "Select"));
    	}
    }

    public void beginFocus(){
    	importField.requestFocus();
    }

    public void syncUI(){
    	importField.setText(config.containsKey("importFile") ? config.get("importFile").toString() : "");
    	importField.requestFocus();
    }

    @SuppressWarnings("unchecked")
	public void syncData(){
    	// With an empty path nothing in config changes, including any earlier error or
    	// "zoneMembers" list.
    	if (!importField.getText().equals("")) {
    		try{
    			// Indexing the zones by abbreviation turns each line's zone check into a map
    			// lookup. Config must hold the "zones" list whenever a path has been entered.
    			List<ZoneValue> zones = (List<ZoneValue>)config.get("zones");
    			HashMap<String, ZoneValue> zoneMap = new HashMap<String, ZoneValue>();
    			for (ZoneValue zone : zones) {
    				zoneMap.put(zone.zoneAbbrev, zone);
    			}
    			List<ZoneMember> zoneMembers = new ArrayList<ZoneMember>();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(importField.getText())));
    			String line;
    			while ((line = reader.readLine()) != null) {
    				int delimIndex = line.indexOf(":");
    				// Lines with no colon, or starting with one, are skipped silently. Example:
    				// "K1A 0B1:Z1" gives postal "K1A0B1" and zone "Z1", since cleaning drops the
    				// space.
    				if (delimIndex > 0 && delimIndex < line.length()) {
    					String pc = cleanString(line.substring(0,delimIndex), false); // only allows alphanum
    					String zoneStr = cleanString(line.substring(delimIndex+1), false); // only allows alphanum
    					if (zoneMap.containsKey(zoneStr)) {
    						zoneMembers.add(new ZoneMember(ClientDefs.USER.getResellerId(), pc, zoneStr));
    					} else {
    						// The first unknown zone stops the import, so lines already read are
    						// not saved and the earlier "zoneMembers" in config stays as it was.
    						config.put("error", "Error: Zone: " + zoneStr + " not found. " +
                                    "All zones must first be created in the RateWizard.");
    						reader.close();
    						return;
    					}
    				}
    			}
    			reader.close();
    			
    			// The list is replaced only after a full pass in which every zone was known;
    			// duplicate postal codes are all kept.
    			config.put("zoneMembers", zoneMembers);
    			config.remove("error"); // clear
    			messageLabel.setText("");
    		}catch(IOException ex){
    			config.put("error", "Error: Unable to import " + importField.getText() + ": " + ex.getMessage());
    		}
    	}
    }

    /**
     * Keeps only digits when digits is true, otherwise letters and digits, and logs the index of
     * each dropped character to standard error. For example, "A-1 b" with digits false gives
     * "A1b".
     */
    public String cleanString(String str, boolean digits) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < str.length(); ++i) {
            if (digits ? Character.isDigit(str.charAt(i)) : Character.isLetterOrDigit(str.charAt(i))) {
                buff.append(str.charAt(i));
            } else {
                System.err.println("Non digit found at " + i + " for string: " + str);
            }
        }

        return buff.toString();
    }

    public String chooseFile(final String ext, final String extDesc, final String title, final String buttonText){
    	// Browsing starts in the parent of the working directory. The method returns the chosen
    	// file's absolute path, or an empty string when the dialog closes without approval.
    	JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "."));
    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	chooser.setMultiSelectionEnabled(false);
    	chooser.setDialogTitle(title);
    	chooser.setApproveButtonText(buttonText);
    	chooser.setVisible(true); 
    	int status = chooser.showOpenDialog(this);
    	if(status == JFileChooser.APPROVE_OPTION){
    		return chooser.getSelectedFile().getAbsolutePath();
    	}else return "";
    }

    public void setError(String error) {
      messageLabel.setText(error);
    }
}
