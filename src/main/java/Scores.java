import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five best scores, best first, kept as one record in the record store "scores".
 */
public final class Scores {
	
	int topScores[] = new int[5];
	
	public Scores(){
		try{
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if(store.getNumRecords() > 0){
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for(int i = 0; i < topScores.length; i++)
					topScores[i] = in.readInt();
			}
			store.closeRecordStore();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//Put a score that beats the lowest in its place and store the table
	final void add(int score){
		if(score <= topScores[4])
			return;
		int i = 4;
		for(; i > 0 && topScores[i - 1] < score; i--)
			topScores[i] = topScores[i - 1];
		topScores[i] = score;
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int j = 0; j < topScores.length; j++)
				out.writeInt(topScores[j]);
			byte record[] = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if(store.getNumRecords() > 0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
