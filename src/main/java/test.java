import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class test {
	
	public static void main(String[] args) {

		// 1번째 argument를 읽어들인다.		
		// 파라미터 체크 
		try {
			// Throws when no argument was given.
			args[0].length();
		} catch (Exception e) {
			// 파라미터가 입력되지 않았을 경우 
			System.out.println("에러1 : 파일명을 입력해주세요.");
			System.exit(1);
		}
		
		// 파일 체크  
		String fileName = args[0];
		File inputFile = new File(fileName);
		if (inputFile.exists() != true) {
			// 파일이 없는 경우~
			System.out.println("에러2 : " + args[0] + " 파일을 찾을 수 없습니다.");
			System.exit(1);
		}
		
		// Excel Read 
		
		Workbook wb = null;
		Sheet sheet = null;
		ArrayList<String> dic = new ArrayList<String>();
		ArrayList<String> word = new ArrayList<String>();

		// jxl을 이용하여 읽어온다. 
		try {
			wb = Workbook.getWorkbook(new File("dic.xls"));
			
			wb.getSheets();

			// 첫번째 시트 읽음 
			if (wb != null) {
				sheet = wb.getSheet(0);
				
				// Row 읽음  
				int i = 1;
				// Runs until getCell goes past the last row and throws
				// ArrayIndexOutOfBoundsException, which is caught below. Row 0 is skipped as a
				// header.
				for (;;) {
					// dic에 추가  
					if (sheet.getCell(1, i).getContents().length() > 0) {
					dic.add(sheet.getCell(1, i).getContents());
					word.add(sheet.getCell(2, i).getContents());
					}
					i++;
				}
			}

		}catch (FileNotFoundException e) {
			System.out.println("에러3 : " + e);
			System.exit(1); // 경고_파일 없을 경우
		}catch (BiffException e) {
			System.out.println("에러4 : " + e);
			System.exit(1); // 경고_로딩 할 수 없을 경우  
		}catch (IOException e) {
			System.out.println("에러5 : " + e);
			System.exit(1); // 입력(read) 오류일 경우 
		}catch (ArrayIndexOutOfBoundsException e) {
			// Row를 마지막까지 끝까지 읽으면 IndexOutOfBounds 에러 발생할수 있음. 
		}
		finally {
			if (wb != null) {
				wb.close();
			}
		}
		

		// 파일 생성 
		File outputFile = new File(fileName+".tmp");

		// 이하 필요한 변수 초기화
		BufferedReader in = null;
		BufferedWriter out = null;
		Reader rd = null;
		Writer wt = null;
		boolean correctFile = false; // 정상 처리 완료 여부 
		String inStr = null; // 읽어온 1줄의 내용 
		String rep = null;      // 변경하기 위한 rep 
		Boolean flag = false;  // 변경 완료 되었는지 확인하기 위한 변수   

		
		try {
			rd = new InputStreamReader(new FileInputStream(inputFile), "UTF-8");
			wt = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
			in = new BufferedReader(rd);	// 물리적으로는 입력파일과 연결됨
			out = new BufferedWriter(wt);	// 물리적으로는 출력파일과 연결됨

			// 데이터를 1줄씩 읽으면서 처리 
			while ((inStr = in.readLine())!=null) { // 이부분이 끝나면 read 작업 끝
			

				flag = true; // while 문 돌기 위한 초기화 

			while (flag == true) {
				
				for (int j=0; j < dic.size(); j++) {
						// replaceAll treats the entry as a regular expression, and "$" or "\" in
						// the replacement are special. Entries apply in row order, each to the
						// previous result.
						rep = inStr.replaceAll(dic.get(j), word.get(j));
						if (!inStr.equals(rep)) {
							flag = true;
							inStr = rep;
						}
				}
				
				flag = false; // while문을 빠져 나오기 위한 초기화 
			}// while 문 끝
			
			// 출력 
			System.out.println(inStr);
			out.write(inStr, 0, inStr.length()); // 화면에 출력해보고 파일로 바로 출력(write)한다
			out.newLine(); // readLine()은 개행문자를 제거하므로 newLine()으로 개행한다
		}
			out.close(); // 버퍼를 비우며 나는 쓰기 오류도 에러6으로 잡는다
			// Set only after every line is written and flushed, so on any error the input stays and
			// the .tmp file remains.
			correctFile = true;

		} catch (Exception e) {
			System.out.println("에러6 : " + e);
			
		} finally {
			try {in.close();} catch (Exception e) {}
			try {out.close();} catch (Exception e) {}

			// 정상 종료되어야 하나의 파일로 write 
			if (correctFile) { 
				// Runs after both streams are closed, so the temp file can take the input's name.
				inputFile.delete();
				outputFile.renameTo(new File(fileName));
			}
		}
   }
}
